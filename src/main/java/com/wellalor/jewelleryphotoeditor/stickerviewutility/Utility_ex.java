/*
 * Static holders for the photo under edit, written by the gallery and the cropper and read by the
 * editor.
 */
package com.wellalor.jewelleryphotoeditor.stickerviewutility;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The photo being edited: the picked file and its Uri, its crop shown by the editor, and the last
 * capture of the editor.
 */
public class Utility_ex {
    public static Bitmap bitmap, bits;
    public static String pth;
    public static Uri image;
}
