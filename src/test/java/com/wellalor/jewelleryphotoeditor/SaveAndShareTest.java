/*
 * Drives the editor's save button on a 400x400 blue photo that carries one sticker. It checks the
 * JPEG that save writes under external storage, the toast, the trimmed size and the pixels. It
 * also checks that an earlier sticker's selection border stays out of the capture and that the
 * share screen sends the file through a chooser. CropBitmapTransparency is tested on its own with
 * small hand-made bitmaps.
 */
package com.wellalor.jewelleryphotoeditor;

import static com.wellalor.jewelleryphotoeditor.EditorTestSupport.pick;
import static com.wellalor.jewelleryphotoeditor.EditorTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.wellalor.jewelleryphotoeditor.stickerviewutility.Utility_ex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Save the composed picture, then share it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareTest {

    MainRoseEdt editor;

    @Before
    public void photoWithOneSticker() {
        // Reports external storage as mounted before the editor starts, because the save target is
        // a folder under Environment.getExternalStorageDirectory().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        editor = EditorTestSupport.editor(EditorTestSupport.solid(Color.BLUE, 400, 400)).get();
        // Adds one sticker from page 0, so every save composes both the photo and a sticker.
        pick(editor, 0, 0);
    }

    /**
     * Clicks save and requires it to open SaveandshareFragment; the returned intent carries the
     * saved file's path in the "path" extra, which the tests read back.
     */
    private Intent save() {
        editor.findViewById(R.id.btnSave).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveandshareFragment.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Allows each RGB channel to differ by at most 15 and ignores alpha, because JPEG shifts
     * colours slightly; for example, a saved (3, 2, 250) still matches blue (0, 0, 255).
     */
    private static boolean near(int color, int expected) {
        return Math.abs(Color.red(color) - Color.red(expected)) < 16
                && Math.abs(Color.green(color) - Color.green(expected)) < 16
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 16;
    }

    @Test
    public void saveWritesTheTrimmedPhotoWithItsStickerAsJpeg() {
        // The file lies in the "Jewellery Photo Editor" folder of external storage and has a name
        // such as Image-1234.jpg, which the toast repeats.
        File saved = new File(save().getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Jewellery Photo Editor"), saved.getParentFile());
        assertTrue(saved.getName().matches("Image-\\d+\\.jpg"));
        assertEquals("Your Image:" + saved.getName() + " is stored in Jewellery Photo Editor Folder",
                ShadowToast.getTextOfLatestToast());

        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved picture is a square whose side is imageView1's width: the corners, 2 pixels in
        // from each edge, stay blue and the centre shows the white sticker.
        int side = editor.findViewById(R.id.imageView1).getWidth();
        assertEquals(side, picture.getWidth());
        assertEquals(side, picture.getHeight());
        assertTrue(near(picture.getPixel(2, 2), Color.BLUE));
        assertTrue(near(picture.getPixel(side - 3, side - 3), Color.BLUE));
        assertTrue(near(picture.getPixel(side / 2, side / 2), Color.WHITE));
    }

    @Test
    public void saveCapturesNoSelectionBorderOfAnEarlierSticker() {
        // Adds a second sticker from page 1, then taps the first sticker down and up to select it,
        // so its border would be showing at capture time if save left it on.
        pick(editor, 1, 0);
        touch(Utils.Stricker_list.get(0), MotionEvent.ACTION_DOWN, 60, 60);
        touch(Utils.Stricker_list.get(0), MotionEvent.ACTION_UP, 60, 60);
        // Runs the tasks pending on the main looper, so everything the touch posted has finished
        // before saving.
        shadowOf(Looper.getMainLooper()).idle();
        save();
        // Utility_ex.bitmap is read as the capture that save just made; none of its pixels may be
        // exactly the border colour #FFC107.
        Bitmap capture = Utility_ex.bitmap;
        int[] pixels = new int[capture.getWidth() * capture.getHeight()];
        capture.getPixels(pixels, 0, capture.getWidth(), 0, 0, capture.getWidth(), capture.getHeight());
        for (int pixel : pixels) {
            assertTrue(pixel != Color.parseColor("#FFC107"));
        }
    }

    @Test
    public void shareScreenShowsTheSavedPictureAndSendsIt() {
        Intent saved = save();
        // Starts the share screen with the very intent that save produced, so it shows the file
        // that save wrote.
        SaveandshareFragment screen = Robolectric.buildActivity(SaveandshareFragment.class, saved).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        assertEquals(editor.findViewById(R.id.imageView1).getWidth(), shown.getWidth());

        screen.findViewById(R.id.btnShare).performClick();
        // Share must wrap an ACTION_SEND intent in a chooser; that intent has type image/jpeg and
        // an EXTRA_STREAM equal to the file Uri of the saved path.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(new File(saved.getStringExtra("path"))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cropBitmapTransparencyTrimsMarginsAndGivesNullWhenAllTransparent() {
        // A new ARGB_8888 bitmap starts fully transparent, so with no opaque pixel the crop
        // returns null.
        Bitmap capture = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        assertNull(editor.CropBitmapTransparency(capture));
        capture.setPixel(2, 3, Color.RED);
        capture.setPixel(6, 5, Color.GREEN);
        // The pixels at (2,3) and (6,5) bound a box from x 2 to 6 and from y 3 to 5, so the crop
        // is 6-2+1 = 5 wide and 5-3+1 = 3 high, with red at (0,0) and green at (4,2).
        Bitmap trimmed = editor.CropBitmapTransparency(capture);
        assertEquals(5, trimmed.getWidth());
        assertEquals(3, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(0, 0));
        assertEquals(Color.GREEN, trimmed.getPixel(4, 2));
    }
}
