/*
 * Lists the device's photo albums in a RecyclerView and, once one is chosen, swaps to a grid of
 * that album's thumbnails. It registers itself with MediaGalleryController before starting the
 * load, receives didMediaLoaded when the sorted albums are ready, and unregisters in onDestroy.
 * The photos field holds the open album's entries, so a grid tap can map its position back to a
 * full-size path for the cropper.
 */
package com.wellalor.jewelleryphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellalor.jewelleryphotoeditor.mediasupport.AlbumListAdapter;
import com.wellalor.jewelleryphotoeditor.mediasupport.MediaGalleryController;
import com.wellalor.jewelleryphotoeditor.mediasupport.NotificationCenter;
import com.wellalor.jewelleryphotoeditor.stickerviewutility.Utility_ex;

import java.util.ArrayList;

/**
 * Gallery: the device's photo albums, then the photos of the album tapped. Tapping a photo opens
 * it in CroperView.
 */
public class PhotoDisplayViewImage extends Activity implements NotificationCenter {

    RecyclerView albumList;
    GridView photoGrid;
    TextView title;
    AlbumListAdapter albumAdapter;
    /**
     * Null until an album is chosen; the grid has no adapter before then, so a tap cannot read it
     * early.
     */
    ArrayList<MediaGalleryController.PhotoEntry> photos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_display);
        title = findViewById(R.id.gallery_title);
        albumList = findViewById(R.id.album_list);
        photoGrid = findViewById(R.id.photo_grid);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumAdapter = new AlbumListAdapter(this, ImageLoader.getInstance());
        albumList.setAdapter(albumAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CroperView decodes this full path, while the thumbnail path becomes
                // Utility_ex.image.
                Utility_ex.pth = photos.get(position).path;
                Utility_ex.image = Uri.parse(photos.get(position).thumbPath);
                startActivity(new Intent(PhotoDisplayViewImage.this, CroperView.class));
            }
        });
        MediaGalleryController.addListener(this);
        new MediaGalleryController().loadGalleryPhotosAlbums(this);
    }

    @Override
    public void didMediaLoaded() {
        // Appends the sorted albums to the adapter; the expected order is All Photos first, then
        // Camera, then the other albums.
        albumAdapter.addAll(MediaGalleryController.photoAlbumsSorted);
    }

    /** Shows the photos of the album at index in MediaGalleryController.photoAlbumsSorted. */
    public void selectAlbumData(int index, String bucketName, int count, String thumbPath) {
        // The index counts rows in photoAlbumsSorted, the same order the adapter was filled in;
        // bucketName only sets the title.
        photos = MediaGalleryController.photoAlbumsSorted.get(index).photos;
        ArrayList<String> thumbs = new ArrayList<String>();
        for (MediaGalleryController.PhotoEntry photo : photos) {
            thumbs.add(photo.thumbPath);
        }
        photoGrid.setAdapter(new RoseAdapter(this, thumbs));
        title.setText(bucketName);
        // The album list is hidden and the grid shown, so the two take the same screen space in
        // turn.
        albumList.setVisibility(View.GONE);
        photoGrid.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        MediaGalleryController.removeListener();
        super.onDestroy();
    }
}
