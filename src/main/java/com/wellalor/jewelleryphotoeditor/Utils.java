/*
 * Static fields that screens read and write instead of passing extras. Values live until the
 * process ends, so each screen resets what it relies on, as AddTextActivity does with fontPosition
 * and MainActivity with gallery.
 */
package com.wellalor.jewelleryphotoeditor;

import android.graphics.Bitmap;

import com.wellalor.jewelleryphotoeditor.stickerviewutility.StickerImageView;
import com.wellalor.jewelleryphotoeditor.stickerviewutility.StickerTextView;

import java.util.ArrayList;

/**
 * State shared between the editor, the sticker pages, the text screen and the gallery. The lists
 * belong to the one editor that is open.
 */
public class Utils {
    /**
     * Image stickers of the open editor; StickerView.select hides each one's border and maps the
     * selected one to view_id.
     */
    public static ArrayList<StickerImageView> Stricker_list = new ArrayList<StickerImageView>();
    public static ArrayList<StickerTextView> Stricker_text_list = new ArrayList<StickerTextView>();
    /** Saved transparency of each image sticker, at the same index as in Stricker_list. */
    public static ArrayList<Integer> seekbar_progress = new ArrayList<Integer>();
    /** Index + 1 in Stricker_list of the selected image sticker; 0 when none is selected. */
    public static int view_id;
    /**
     * colorPosition and fontPosition start at 100, which matches no row of a list shorter than
     * 101, so nothing is highlighted before a pick.
     */
    public static int positions, colorPosition = 100, fontPosition = 100, pos, counter, allPhotosCount;
    /** True while the gallery was opened from an editor, whose crop then replaces that editor. */
    public static boolean gallery;
    /**
     * AddTextActivity's Done fills SelectedTattooName with the typed text and fontFileName with a
     * file name inside assets/tattoofont.
     */
    public static String pickedTattooName = "", SelectedTattooName = "", fontFileName;
    public static Bitmap bm, bm1;
    public static String[] imgUrls;
    public static ArrayList<String> urllist;
}
