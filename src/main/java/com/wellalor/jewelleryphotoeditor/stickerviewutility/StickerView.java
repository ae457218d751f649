/*
 * Base sticker: a FrameLayout stacking the content, a border and a resize handle, sized 150 dp and
 * centred in its parent. Touches on the body move the sticker by changing its translation, while
 * touches on the handle change its layout size. Both paths share lastX and lastY, the last raw
 * pointer position. A down event on either selects the sticker, which first hides the border and
 * handle of every sticker in the two Utils lists.
 */
package com.wellalor.jewelleryphotoeditor.stickerviewutility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellalor.jewelleryphotoeditor.Utils;

/**
 * A sticker over the photo: its content inside a border, with one handle at the bottom right.
 * Touching it selects it (every other sticker's border hides) and dragging moves it; dragging
 * the handle resizes it.
 */
public class StickerView extends FrameLayout {

    private static final int SELECTION_COLOR = Color.parseColor("#FFC107");
    private final View border;
    private final View handle;
    /**
     * 24 dp in pixels; package-visible because StickerTextView sizes its text from it.
     */
    final int handleSize;
    /**
     * Screen (raw) coordinates, because the view moves under the finger and view-local positions
     * would shift with it.
     */
    private float lastX, lastY;

    StickerView(Context context, View content) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleSize = (int) (24 * density);
        int size = (int) (150 * density);
        setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));

        LayoutParams inside = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Insetting by half a handle puts the handle's centre on the content's bottom-right
        // corner.
        inside.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
        addView(content, inside);

        GradientDrawable frame = new GradientDrawable();
        frame.setStroke((int) (2 * density), SELECTION_COLOR);
        border = new View(context);
        border.setBackground(frame);
        // A copy of the content's params, so the border outlines exactly the content; added after
        // the content, it draws on top.
        addView(border, new LayoutParams(inside));

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(SELECTION_COLOR);
        handle = new View(context);
        handle.setBackground(dot);
        // Added last, the handle is topmost and gets touches at the corner before the body does.
        addView(handle, new LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.END));
        handle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    int dx = (int) (event.getRawX() - lastX);
                    int dy = (int) (event.getRawY() - lastY);
                    ViewGroup.LayoutParams params = getLayoutParams();
                    // The size never drops below two handle widths, for example 96 px at density
                    // 2.
                    params.width = Math.max(2 * handleSize, params.width + dx);
                    params.height = Math.max(2 * handleSize, params.height + dy);
                    setLayoutParams(params);
                    // Only whole pixels are taken: the rest of this move counts in the next one.
                    lastX += dx;
                    lastY += dy;
                    return true;
                }
                // Down and other actions only record the position, and a down also selects the
                // sticker.
                track(event);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Moves by the full float delta, unlike the handle, which takes whole pixels.
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        track(event);
        // Consuming every event keeps the rest of the gesture coming to this sticker after the
        // down.
        return true;
    }

    private void track(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            select();
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
    }

    /**
     * Shows this sticker's border and handle only. An image sticker becomes Utils.view_id (its
     * index in Stricker_list + 1); a text sticker, which is not in that list, sets 0, so colour and
     * transparency leave it alone.
     */
    private void select() {
        for (StickerView sticker : Utils.Stricker_list) {
            sticker.hideButtonAndBorder();
        }
        for (StickerView sticker : Utils.Stricker_text_list) {
            sticker.hideButtonAndBorder();
        }
        border.setVisibility(VISIBLE);
        handle.setVisibility(VISIBLE);
        Utils.view_id = Utils.Stricker_list.indexOf(this) + 1;
    }

    public void hideButtonAndBorder() {
        border.setVisibility(GONE);
        handle.setVisibility(GONE);
    }
}
