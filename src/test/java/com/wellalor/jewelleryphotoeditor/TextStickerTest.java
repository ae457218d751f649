/*
 * Checks that the text screen, reached through addText with a string and a font index, finishes
 * and adds a text sticker drawn in the chosen font, and that empty text adds nothing. The font is
 * checked by comparing measured text widths.
 */
package com.wellalor.jewelleryphotoeditor;

import static com.wellalor.jewelleryphotoeditor.EditorTestSupport.addText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The text button's screen puts a text sticker in the chosen font over the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {

    MainRoseEdt editor;
    ViewGroup flEditor;

    @Before
    public void startEditor() {
        editor = EditorTestSupport.editor(EditorTestSupport.solid(Color.BLUE, 400, 400)).get();
        flEditor = (ViewGroup) editor.findViewById(R.id.fl_Editor);
    }

    /**
     * Measures "Gold" in the named tattoofont asset at the given size. If the sticker's paint
     * gives the same width, it uses that font; the assertNotEquals against fonts[0] shows the two
     * fonts really differ in width.
     */
    private float width(String font, float size) {
        Paint paint = new Paint();
        paint.setTypeface(Typeface.createFromAsset(editor.getAssets(), "tattoofont/" + font));
        paint.setTextSize(size);
        return paint.measureText("Gold");
    }

    @Test
    public void textInTheSecondFontBecomesATextSticker() {
        AddTextActivity screen = addText(editor, "Gold", 1);
        assertTrue(screen.isFinishing());
        // The frame's original child plus the new text sticker.
        assertEquals(2, flEditor.getChildCount());
        assertEquals(1, Utils.Stricker_text_list.size());
        // Child 0 of a text sticker is read as its TextView.
        TextView text = (TextView) Utils.Stricker_text_list.get(0).getChildAt(0);
        assertEquals("Gold", text.getText().toString());
        float size = text.getTextSize();
        assertEquals(width(screen.fonts[1], size), text.getPaint().measureText("Gold"), 0.01);
        assertNotEquals(width(screen.fonts[0], size), text.getPaint().measureText("Gold"), 0.01);
    }

    @Test
    public void emptyTextAddsNothing() {
        addText(editor, "", 1);
        // Only the original child remains.
        assertEquals(1, flEditor.getChildCount());
        assertEquals(0, Utils.Stricker_text_list.size());
    }
}
