/*
 * Crops a photo in one of two modes, chosen by whether the starting intent carries IMAGE_PATH.
 * With it, the crop overwrites that file and the path goes back as the result. Without it, the
 * picked gallery file Utility_ex.pth is cropped, the bitmap is stored in Utility_ex.bits and
 * MainActivity.selectedImage, and a new editor opens on it. Either way the photo is first decoded
 * at a reduced size by decodeForScreen.
 */
package com.wellalor.jewelleryphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.wellalor.jewelleryphotoeditor.stickerviewutility.Utility_ex;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a photo. Started with IMAGE_PATH, it crops that file, writes the crop back to it as JPEG
 * and returns the path. Otherwise it crops Utility_ex.pth and opens the editor on the crop.
 */
public class CroperView extends Activity {

    public static final String IMAGE_PATH = "image-path";
    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_croper);
        cropImageView = findViewById(R.id.cropImageView);
        final String outputPath = getIntent().getStringExtra(IMAGE_PATH);
        cropImageView.setImageBitmap(decodeForScreen(outputPath != null ? outputPath : Utility_ex.pth));
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap cropped = cropImageView.getCroppedImage();
                if (outputPath != null) {
                    try {
                        FileOutputStream out = new FileOutputStream(outputPath);
                        cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.close();
                        // Reached only when the write succeeded; after an IOException the activity
                        // still finishes, but without RESULT_OK.
                        setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, outputPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Utility_ex.bits = cropped;
                    MainActivity.selectedImage = cropped;
                    // A photo picked from an editor replaces that editor.
                    if (Utils.gallery && MainRoseEdt.act != null) {
                        MainRoseEdt.act.finish();
                    }
                    startActivity(new Intent(CroperView.this, MainRoseEdt.class));
                }
                finish();
            }
        });
    }

    /** Decodes the file, halved as long as it stays at least the screen's size. */
    private Bitmap decodeForScreen(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics screen = getResources().getDisplayMetrics();
        options.inSampleSize = 1;
        // Each pass tries the next power of two and keeps it only if both halved sides still reach
        // the screen's. For example, a 4320x7680 photo on a 1080x1920 screen goes from 1 to 2
        // (2160x3840) to 4 (1080x1920) and stops there, since 8 would give only 540 wide; integer
        // division rounds the sides down.
        while (options.outWidth / (2 * options.inSampleSize) >= screen.widthPixels
                && options.outHeight / (2 * options.inSampleSize) >= screen.heightPixels) {
            options.inSampleSize *= 2;
        }
        // The second decode reads the pixels at the chosen sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
