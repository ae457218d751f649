/*
 * Robolectric tests of the path from the media store to the editor. A test content provider holds
 * three albums of solid-colour JPEGs plus one row without a file. The gallery lists and opens
 * them, and CroperView and MainRoseEdt are then driven through crop, re-crop and photo change.
 * Static state shared by these screens is set or reset in each test, since it outlives activities.
 */
package com.wellalor.jewelleryphotoeditor;

import static com.wellalor.jewelleryphotoeditor.EditorTestSupport.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellalor.jewelleryphotoeditor.stickerviewutility.Utility_ex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Albums, pick and crop into the editor, crop again, change photo, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    File newestCameraPhoto;

    @Before
    public void photosInMediaStore() throws Exception {
        // Registered under the "media" authority, so the gallery's queries reach
        // TestMediaProvider.
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File rings = new File(Environment.getExternalStorageDirectory(), "Rings");
        // c2 gets the highest value in the Camera album, 200, and is expected first in that
        // album's grid.
        newestCameraPhoto = photo(camera, "c2.jpg", Color.RED, 300, 200);
        TestMediaProvider.addPhoto(resolver, 1, "Camera", photo(camera, "c1.jpg", Color.RED, 300, 200).getPath(), 100);
        TestMediaProvider.addPhoto(resolver, 1, "Camera", newestCameraPhoto.getPath(), 200);
        TestMediaProvider.addPhoto(resolver, 2, "Rings", photo(rings, "r1.jpg", Color.GREEN, 200, 300).getPath(), 300);
        // A row without a path, which the album counts must leave out.
        TestMediaProvider.addPhoto(resolver, 3, "Broken", null, 400);
        // Static flag that changePhotoReplacesTheEditorAndBackGoesHome leaves true.
        Utils.gallery = false;
    }

    private PhotoDisplayViewImage openGallery() throws InterruptedException {
        PhotoDisplayViewImage gallery = Robolectric.buildActivity(PhotoDisplayViewImage.class).setup().get();
        // The albums arrive asynchronously: up to 500 polls, 10 ms apart, idle the main looper
        // until the adapter has rows, then 100 ms more of looper time passes before the rows are
        // read.
        for (int i = 0; i < 500 && gallery.albumAdapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return gallery;
    }

    private static List<String> rows(PhotoDisplayViewImage gallery) {
        RecyclerView list = (RecyclerView) gallery.findViewById(R.id.album_list);
        List<String> rows = new ArrayList<String>();
        // Only laid-out children are read, which covers all three albums.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_bucketname)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.tv_imae)).getText());
        }
        return rows;
    }

    private static Bitmap shown(MainRoseEdt editor) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageView1)).getDrawable()).getBitmap();
    }

    private static boolean isRed(int color) {
        // Loose thresholds absorb JPEG colour error in the decoded red.
        return Color.red(color) > 240 && Color.green(color) < 16 && Color.blue(color) < 16;
    }

    /** Presses Done on a cropper started with the given intent. */
    private static CroperView cropDone(Intent intent) {
        CroperView cropper = Robolectric.buildActivity(CroperView.class, intent).setup().get();
        cropper.findViewById(R.id.btnDone).performClick();
        assertTrue(cropper.isFinishing());
        return cropper;
    }

    @Test
    public void albumsListAllPhotosThenCameraThenTheRestWithCounts() throws Exception {
        // Broken is missing from the list and the counts, and All Photos totals the two real
        // albums.
        assertEquals(Arrays.asList("All Photos 3", "Camera 2", "Rings 1"), rows(openGallery()));
        // Loading again counts every photo once.
        assertEquals("All Photos 3", rows(openGallery()).get(0));
    }

    @Test
    public void anAlbumShowsItsPhotosAndAPhotoOpensTheCropper() throws Exception {
        PhotoDisplayViewImage gallery = openGallery();
        RecyclerView list = (RecyclerView) gallery.findViewById(R.id.album_list);
        // Row 1 is Camera, so the grid holds its two photos and position 0 is the newest.
        list.getChildAt(1).performClick();
        GridView photos = (GridView) gallery.findViewById(R.id.photo_grid);
        assertEquals(View.VISIBLE, photos.getVisibility());
        assertEquals(2, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        assertEquals(newestCameraPhoto.getPath(), Utility_ex.pth);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(CroperView.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void doneOpensTheEditorOnTheCrop() {
        Utility_ex.pth = newestCameraPhoto.getPath();
        // An intent without IMAGE_PATH makes the cropper crop Utility_ex.pth and start a new
        // editor.
        CroperView cropper = cropDone(new Intent());
        Intent next = shadowOf(cropper).getNextStartedActivity();
        assertEquals(MainRoseEdt.class.getName(), next.getComponent().getClassName());
        MainRoseEdt editor = Robolectric.buildActivity(MainRoseEdt.class, next).setup().get();
        Bitmap crop = shown(editor);
        // The editor shows the very bitmap the cropper stored, and its centre is red because the
        // source photo is solid red.
        assertSame(Utility_ex.bits, crop);
        assertTrue(isRed(crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2)));
    }

    @Test
    public void cropButtonCropsThePhotoAgainIntoTheEditor() {
        Utility_ex.pth = newestCameraPhoto.getPath();
        MainRoseEdt editor = EditorTestSupport.editor(EditorTestSupport.solid(Color.BLUE, 10, 10)).get();
        editor.findViewById(R.id.btnCrop).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        String path = request.intent.getStringExtra(CroperView.IMAGE_PATH);
        // The file handed to the cropper has the same length as the picked photo.
        assertEquals(newestCameraPhoto.length(), new File(path).length());

        CroperView cropper = cropDone(request.intent);
        assertEquals(MainRoseEdt.RESULT_OK, shadowOf(cropper).getResultCode());
        assertEquals(path, shadowOf(cropper).getResultIntent().getStringExtra(CroperView.IMAGE_PATH));
        // The result intent carries the rewritten path back to the editor.
        shadowOf(editor).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap crop = shown(editor);
        // Wider than 10 px and red, so the editor now shows the crop instead of its 10x10 blue
        // start image.
        assertTrue(crop.getWidth() > 10);
        assertTrue(isRed(crop.getPixel(crop.getWidth() / 2, crop.getHeight() / 2)));
    }

    @Test
    public void changePhotoReplacesTheEditorAndBackGoesHome() {
        MainRoseEdt editor = EditorTestSupport.editor(EditorTestSupport.solid(Color.BLUE, 10, 10)).get();
        // Picking from the editor sets Utils.gallery, so the next Done in the cropper finishes
        // this editor before starting its replacement.
        editor.findViewById(R.id.BtnPickImage).performClick();
        assertEquals(PhotoDisplayViewImage.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Utils.gallery);

        Utility_ex.pth = newestCameraPhoto.getPath();
        Intent next = shadowOf(cropDone(new Intent())).getNextStartedActivity();
        assertTrue(editor.isFinishing());
        MainRoseEdt replacement = Robolectric.buildActivity(MainRoseEdt.class, next).setup().get();
        // Back from the replacement opens the home screen and finishes the editor.
        replacement.findViewById(R.id.btnBack).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(replacement).getNextStartedActivity().getComponent().getClassName());
        assertTrue(replacement.isFinishing());
    }
}
