/*
 * Shows one RecyclerView row per album from the list handed to addAll, each with a cover
 * thumbnail, a bucket name and a photo count. addAll replaces the whole list and refreshes it.
 * Every row uses view type 0, so onCreateViewHolder always builds a CellFeedViewHolder and
 * bindGridFeedItem fills it. Binding queries MediaStore for the album's count and writes it into
 * the AlbumEntry. The shared click listener reads the row position from the tag and passes the
 * index, name, stored count and cover path to selectAlbumData. The context given to the
 * constructor must be a PhotoDisplayViewImage, since onClick casts it.
 */
package com.wellalor.jewelleryphotoeditor.mediasupport;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.wellalor.jewelleryphotoeditor.PhotoDisplayViewImage;
import com.wellalor.jewelleryphotoeditor.R;
import com.wellalor.jewelleryphotoeditor.Utils;

import java.util.ArrayList;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Holds the most recently created holder, which onCreateViewHolder returns.
     */
    CellFeedViewHolder cellFeedViewHolder=null;
    ImageLoader imageLoader;
    Context context;
    /**
     * Matches the list size after addAll; getItemCount reads the list directly.
     */
    int itemCount=0;  /* Item Count */
    /**
     * Every position reports this type, 0, the only case the create and bind switches handle.
     */
    int VIEW_TYPE=0;
    int index;
    int photoCount;
    private ArrayList<MediaGalleryController.AlbumEntry> photoAlbumsSorted = new ArrayList<>();   /* Album entries shown in the list */

    public AlbumListAdapter(Context applicationContext, ImageLoader imageLoader) {
        this.imageLoader=imageLoader;
        this.context=applicationContext;
    }

    /**
     * Clears first, so a second call replaces the albums rather than appending.
     */
    public void addAll(ArrayList<MediaGalleryController.AlbumEntry> list) {
        photoAlbumsSorted.clear();
        photoAlbumsSorted.addAll(list);
        itemCount=photoAlbumsSorted.size();    /* Album list size */
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return photoAlbumsSorted.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                bindGridFeedItem(position, (CellFeedViewHolder) holder);
                break;
        }
    }

    private void bindGridFeedItem(int position, CellFeedViewHolder holder) {
        // Besides the placeholder, the options cache the bitmap in memory and on disk, apply EXIF
        // rotation, shrink by powers of two to fit the view and decode as RGB_565 at two bytes per
        // pixel.
        imageLoader.displayImage(photoAlbumsSorted.get(position).coverPhoto.thumbPath,holder.ivPhoto,new DisplayImageOptions.Builder().showImageOnLoading(android.R.color.transparent)  /* Transparent placeholder while the image loads */
        .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build());
        // Queries MediaStore on every bind. setPhotoCount stores the result so onClick can pass it on.
        int photoCountByAlbum = photoCountByAlbum(photoAlbumsSorted.get(position).bucketName);
        photoAlbumsSorted.get(position).setPhotoCount(photoCountByAlbum);
        holder.tvBucketName.setText(photoAlbumsSorted.get(position).bucketName);
        // The tag carries the position so the single shared click listener can find the row's
        // album.
        holder.ll_album.setTag(position);
        holder.numberOfimage.setText(""+photoCountByAlbum);
        // The "All Photos" entry built by MediaGalleryController shows Utils.allPhotosCount, the
        // loader's total, instead of the per-bucket query result, and that total is also stored
        // for the click handler.
        if(photoAlbumsSorted.get(position).bucketName=="All Photos"){
            holder.numberOfimage.setText(""+ Utils.allPhotosCount);
            photoAlbumsSorted.get(position).setPhotoCount(Utils.allPhotosCount);
        }
        holder.ll_album.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_thumb_1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                try{
                    View convertView;
                    // Inflated with MyApp.applicationContext rather than the parent's context.
                    convertView = LayoutInflater.from(MyApp.applicationContext).inflate(R.layout.item_album_list, parent, false);
                    cellFeedViewHolder = new CellFeedViewHolder(convertView);
                    cellFeedViewHolder.ivPhoto = convertView.findViewById(R.id.iv_coverphoto);
                    cellFeedViewHolder.tvBucketName =convertView.findViewById(R.id.tv_bucketname);
                    cellFeedViewHolder.numberOfimage=convertView.findViewById(R.id.tv_imae);
                    cellFeedViewHolder.ll_album =convertView.findViewById(R.id.linear);
                    // The adapter itself handles clicks for every row.
                    cellFeedViewHolder.ll_album.setOnClickListener(AlbumListAdapter.this);
                }catch (Exception e){}
                break;
        }
        return cellFeedViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    /**
     * Uses the position in the clicked view's tag to send selectAlbumData the album index, the
     * bucket name, the count stored during binding, and the cover's content URI string.
     */
    @Override
    public void onClick(View view) {
        photoCount=Integer.parseInt(cellFeedViewHolder.numberOfimage.getText().toString());
        ((PhotoDisplayViewImage) context).selectAlbumData((Integer) view.getTag(),
                photoAlbumsSorted.get((Integer) view.getTag()).bucketName,photoAlbumsSorted.get((Integer) view.getTag()).getPhotoCount(),photoAlbumsSorted.get((Integer)view.getTag()).coverPhoto.thumbPath);
    }

    /**
     * Plain holder; onCreateViewHolder fills its view fields after construction.
     */
    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvBucketName,numberOfimage;
        LinearLayout ll_album;
        public CellFeedViewHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * Counts images whose bucket display name equals bucketName, so folders sharing a display name
     * are counted together. Any failure, including a null cursor, returns 0.
     */
    private int photoCountByAlbum(String bucketName) {
        int count = 0;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // The bucket name is bound through the "?" placeholder, and only the row count of the
            // result is used.
            Cursor cursor_extern = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{bucketName}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor_extern.getCount() > 0) {
                count = cursor_extern.getCount();
            } else {
                count = 0;
            }
            cursor_extern.close();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return count;
    }
}
