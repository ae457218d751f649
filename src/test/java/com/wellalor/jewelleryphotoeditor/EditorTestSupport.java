/*
 * Test helpers that drive screens the way the app links them. They set the static state a screen
 * reads, build the screen with Robolectric, and hand a finished screen's result code back to the
 * editor with receiveResult. The main looper is idled after steps whose work is posted to it, so
 * views and fragments exist before the helpers look them up.
 */
package com.wellalor.jewelleryphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.wellalor.jewelleryphotoeditor.stickerviewutility.Utility_ex;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Starts screens the way the app joins them, for the tests. */
class EditorTestSupport {

    /** A JPEG photo of one colour. */
    static File photo(File dir, String name, int color, int width, int height) throws IOException {
        // Creates the folder so the photo can sit under the media directories the gallery test
        // registers.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    /** The editor as CroperView leaves it: showing the crop, window focused. */
    static ActivityController<MainRoseEdt> editor(Bitmap crop) {
        // Set before building, because the editor shows Utility_ex.bits when it is created.
        Utility_ex.bits = crop;
        ActivityController<MainRoseEdt> controller = Robolectric.buildActivity(MainRoseEdt.class).setup();
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static Bitmap solid(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Opens the sticker pager from the editor's sticker button and shows the given page. */
    static RoseViewAction openStickers(Intent request, int page) {
        RoseViewAction pager = Robolectric.buildActivity(RoseViewAction.class, request).setup().get();
        // Idled so that pending main-looper work from the page change has run before grid looks up
        // the page's fragment.
        RoseViewAction.viewPager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    /** The sticker grid of a page the pager holds. */
    static GridView grid(RoseViewAction pager, int page) {
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", so the
        // page must already have been created by the pager.
        return (GridView) pager.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page).getView()
                .findViewById(R.id.tattooGrid);
    }

    /** Taps a sticker on a page and hands the pager's result back to the editor; returns the pager. */
    static RoseViewAction pick(MainRoseEdt editor, int page, int position) {
        editor.findViewById(R.id.btntatto).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        RoseViewAction pager = openStickers(request, page);
        // The tapped sticker ends the pager with its result; that code, with no data, is what the
        // editor receives.
        grid(pager, page).performItemClick(null, position, position);
        shadowOf(editor).receiveResult(request, shadowOf(pager).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    /** Types text on the editor's text screen, chooses a font there and presses done. */
    static AddTextActivity addText(MainRoseEdt editor, String text, int font) {
        editor.findViewById(R.id.btnText).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        AddTextActivity screen = Robolectric.buildActivity(AddTextActivity.class, request).setup().get();
        ((EditText) screen.findViewById(R.id.text_input)).setText(text);
        ListView fonts = (ListView) screen.findViewById(R.id.font_list);
        // Sets Utils.fontPosition to this index, which Done then resolves to a font file.
        fonts.performItemClick(null, font, font);
        screen.findViewById(R.id.btnDone).performClick();
        shadowOf(editor).receiveResult(request, shadowOf(screen).getResultCode(), null);
        return screen;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0; StickerView reads only the action and
        // the pointer position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
