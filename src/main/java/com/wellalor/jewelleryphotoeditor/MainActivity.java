/*
 * Home screen whose button clears Utils.gallery, so a crop started from here opens a fresh editor
 * without finishing any other, and then opens the album gallery.
 */
package com.wellalor.jewelleryphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

/** Home screen: one button that opens the gallery to pick the photo to edit. */
public class MainActivity extends Activity {

    /** The latest crop, kept beside Utility_ex.bits. */
    public static Bitmap selectedImage;
    /** True until an editor has opened. */
    public static boolean isFirstActivity = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared here because a pick started from an editor sets it, and the flag is
                // static.
                Utils.gallery = false;
                startActivity(new Intent(MainActivity.this, PhotoDisplayViewImage.class));
            }
        });
    }
}
