/*
 * Adapter for the colour row that shows each drawable resource id as an image. The swatch at
 * Utils.colorPosition gets a white background, and because the swatch is padded, that background
 * shows as a frame around it. The frame follows colorPosition only when the list redraws its rows.
 */
package com.wellalor.jewelleryphotoeditor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The colour swatches; the one at Utils.colorPosition is framed. */
public class color_adapter extends BaseAdapter {

    private final Context context;
    private final int[] swatches;

    public color_adapter(Context context, int[] swatches) {
        this.context = context;
        this.swatches = swatches;
    }

    @Override
    public int getCount() {
        return swatches.length;
    }

    @Override
    public Object getItem(int position) {
        return swatches[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView swatch = (ImageView) convertView;
        if (swatch == null) {
            swatch = new ImageView(context);
            // 4 dp of padding, for example 8 px at density 2, is the visible width of the frame.
            int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
            swatch.setPadding(padding, padding, padding, padding);
        }
        swatch.setImageResource(swatches[position]);
        swatch.setBackgroundColor(position == Utils.colorPosition ? Color.WHITE : Color.TRANSPARENT);
        return swatch;
    }
}
