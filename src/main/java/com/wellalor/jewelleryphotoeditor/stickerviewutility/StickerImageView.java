/*
 * Image sticker that puts an ImageView inside StickerView's frame and exposes only the picture, an
 * owner string and the picture's alpha.
 */
package com.wellalor.jewelleryphotoeditor.stickerviewutility;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** An image sticker: a jewellery picture that can be tinted and faded. */
public class StickerImageView extends StickerView {

    private final ImageView image;
    private String ownerId;

    public StickerImageView(Context context) {
        // Chains to the private constructor so one ImageView is both passed to super, which adds
        // it, and kept in the final field.
        this(context, new ImageView(context));
    }

    private StickerImageView(Context context, ImageView image) {
        super(context, image);
        this.image = image;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    /** The picked entry (assets:// or http:// path) this sticker shows. */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /** 0 is invisible, 255 fully opaque. */
    public void setTransparency(int alpha) {
        // Only the picture fades; the border and handle keep their colour.
        image.setImageAlpha(alpha);
    }
}
