/*
 * Grid adapter for image locations, used by the gallery for album thumbnails, that recycles
 * ImageView cells and lets the shared ImageLoader fetch each picture into them. It relies on
 * ImageLoader having been initialised, which MyApp.onCreate does.
 */
package com.wellalor.jewelleryphotoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** Grid cells showing each image (assets://, http://, content:// ...) through Universal Image Loader. */
public class RoseAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> images;

    public RoseAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells keep their size and scale type, so only new cells are set up.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(context);
            // 80 dp converted to pixels, for example 160 px at density 2; the width fills the grid
            // column.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        ImageLoader.getInstance().displayImage(images.get(position), cell);
        return cell;
    }
}
