/*
 * Tests the colour and transparency tools on a 400x400 blue photo. Tinting recolours only the
 * selected image sticker, starting from its source bitmap in BitArray. The slider sets that
 * sticker's image alpha and is set back to the sticker's own value when the tool reopens. Both
 * tools answer with a toast when no sticker can be acted on. A text sticker is added between the
 * two image stickers, and BitArray index 1 still matches the second image.
 */
package com.wellalor.jewelleryphotoeditor;

import static com.wellalor.jewelleryphotoeditor.EditorTestSupport.addText;
import static com.wellalor.jewelleryphotoeditor.EditorTestSupport.pick;
import static com.wellalor.jewelleryphotoeditor.EditorTestSupport.touch;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.wellalor.jewelleryphotoeditor.stickerviewutility.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Tint and fade the selected image sticker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TintAndFadeTest {

    MainRoseEdt editor;
    /**
     * The palette list; items 0 and 9 are the colours checked below.
     */
    HorizontalListView colors;

    @Before
    public void startEditor() {
        editor = EditorTestSupport.editor(EditorTestSupport.solid(Color.BLUE, 400, 400)).get();
        colors = (HorizontalListView) editor.findViewById(R.id.color_list);
    }

    /** Two image stickers with a text sticker added between them; the second image is selected. */
    private StickerImageView[] twoStickersSecondSelected() {
        // Both image stickers come from page 0, items 0 and 1; the down and up touch on the second
        // one selects it.
        pick(editor, 0, 0);
        addText(editor, "Gold", 0);
        pick(editor, 0, 1);
        StickerImageView second = Utils.Stricker_list.get(1);
        touch(second, MotionEvent.ACTION_DOWN, 60, 60);
        touch(second, MotionEvent.ACTION_UP, 60, 60);
        return new StickerImageView[] {Utils.Stricker_list.get(0), second};
    }

    private static ImageView image(StickerImageView sticker) {
        return (ImageView) sticker.getChildAt(0);
    }

    /**
     * Reads the pixel at (30,30) of the bitmap that the sticker's image view is showing now.
     */
    private static int shownPixel(StickerImageView sticker) {
        return ((BitmapDrawable) image(sticker).getDrawable()).getBitmap().getPixel(30, 30);
    }

    @Test
    public void colourTintsOnlyTheSelectedStickerFromItsSource() {
        StickerImageView[] stickers = twoStickersSecondSelected();
        // The colour button hides the main toolbar (GONE) and shows the colour panel (VISIBLE);
        // color_ok swaps them back.
        editor.findViewById(R.id.Btncolor).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.colorView).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.main).getVisibility());

        colors.performItemClick(null, 0, 0);
        // The expected pixel is written as hex channels with 1 added to blue: item 0 must give
        // rgb(244, 67, 55).
        assertEquals(Color.rgb(0xf4, 0x43, 0x36 + 1), shownPixel(stickers[1]));
        // The tinted bitmap keeps the size of the source at BitArray index 1.
        Bitmap tinted = ((BitmapDrawable) image(stickers[1]).getDrawable()).getBitmap();
        assertEquals(editor.BitArray.get(1).getWidth(), tinted.getWidth());
        assertEquals(editor.BitArray.get(1).getHeight(), tinted.getHeight());
        // The unselected first sticker stays white.
        assertEquals(Color.WHITE, shownPixel(stickers[0]));
        // Item 9 after item 0 must give item 9's colour alone, rgb(75, 174, 80), which shows that
        // each tint starts again from the source.
        colors.performItemClick(null, 9, 9);
        assertEquals(Color.rgb(0x4b, 0xae, 0x4f + 1), shownPixel(stickers[1]));

        editor.findViewById(R.id.color_ok).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.colorView).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.main).getVisibility());
    }

    @Test
    public void sliderFadesTheSelectedStickerAndKeepsItsValue() {
        StickerImageView[] stickers = twoStickersSecondSelected();
        SeekBar slider = (SeekBar) editor.findViewById(R.id.slider_view_seek_bar);
        editor.findViewById(R.id.btnTrans).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.sliderview).getVisibility());
        // setProgress triggers the seek bar's change listener: the selected sticker's image alpha
        // becomes 80 of 255 and the other sticker keeps 255.
        slider.setProgress(80);
        assertEquals(80, image(stickers[1]).getImageAlpha());
        assertEquals(255, image(stickers[0]).getImageAlpha());
        editor.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.sliderview).getVisibility());

        // A touch down alone selects a sticker; reopening the tool then shows that sticker's
        // alpha: 255 for the first sticker and 80 for the second.
        touch(stickers[0], MotionEvent.ACTION_DOWN, 60, 60);
        editor.findViewById(R.id.btnTrans).performClick();
        assertEquals(255, slider.getProgress());
        touch(stickers[1], MotionEvent.ACTION_DOWN, 60, 60);
        editor.findViewById(R.id.btnTrans).performClick();
        assertEquals(80, slider.getProgress());
    }

    @Test
    public void colourAndFadeAskForASticker() {
        // With no sticker at all, both tools give the "Please Select Effect from Effect List!"
        // toast; reset clears the last toast so the next check cannot read an old one.
        editor.findViewById(R.id.Btncolor).performClick();
        colors.performItemClick(null, 0, 0);
        assertEquals("Please Select Effect from Effect List!", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        editor.findViewById(R.id.btnTrans).performClick();
        assertEquals("Please Select Effect from Effect List!", ShadowToast.getTextOfLatestToast());

        // With a sticker present but none selected, the message becomes "Please Select Effect!"
        // and the sticker keeps its white.
        pick(editor, 0, 0);
        colors.performItemClick(null, 0, 0);
        assertEquals("Please Select Effect!", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.WHITE, shownPixel(Utils.Stricker_list.get(0)));
        ShadowToast.reset();
        editor.findViewById(R.id.btnTrans).performClick();
        assertEquals("Please Select Effect!", ShadowToast.getTextOfLatestToast());
    }
}
