/*
 * Text sticker: a centred TextView inside StickerView's frame, whose font size is recomputed on
 * every size change.
 */
package com.wellalor.jewelleryphotoeditor.stickerviewutility;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A text sticker; its text grows and shrinks with the sticker. */
public class StickerTextView extends StickerView {

    private final TextView text;

    public StickerTextView(Context context) {
        this(context, new TextView(context));
    }

    private StickerTextView(Context context, TextView text) {
        super(context, text);
        this.text = text;
        text.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The content is inset by handleSize/2 on each side, so h - handleSize is its height and
        // the text takes a third of it; at density 2 the default 300 px sticker gives (300 - 48) /
        // 3 = 84 px.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (h - handleSize) / 3f);
    }

    public void setText(String value) {
        text.setText(value);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    public void setTypeFace(Typeface typeface) {
        text.setTypeface(typeface);
    }
}
