/*
 * Exercises the sticker flow of MainRoseEdt on a 400x400 blue photo. It covers picks from the
 * sticker pages, a remote sticker URL whose response is not an image, and the offline dialog for
 * items past 35. It also covers the interstitial shown on every fourth pick and the touch handling
 * that selects, drags, resizes and deselects stickers. A sticker's selection state is read from
 * the visibility of its second and third children.
 */
package com.wellalor.jewelleryphotoeditor;

import static com.wellalor.jewelleryphotoeditor.EditorTestSupport.grid;
import static com.wellalor.jewelleryphotoeditor.EditorTestSupport.openStickers;
import static com.wellalor.jewelleryphotoeditor.EditorTestSupport.pick;
import static com.wellalor.jewelleryphotoeditor.EditorTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.wellalor.jewelleryphotoeditor.mediasupport.InterstitialAdMobModel;
import com.wellalor.jewelleryphotoeditor.mediasupport.MyApp;
import com.wellalor.jewelleryphotoeditor.stickerviewutility.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/** Adding stickers from the pages, the offline dialog, the interstitial, select/move/resize. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    MainRoseEdt editor;
    FrameLayout flEditor;

    @Before
    public void startEditor() {
        // The pick count that drives the interstitial lives in this static field, so it is zeroed
        // before each test; otherwise picks from earlier tests would carry over.
        Utils.counter = 0;
        editor = EditorTestSupport.editor(EditorTestSupport.solid(Color.BLUE, 400, 400)).get();
        flEditor = (FrameLayout) editor.findViewById(R.id.fl_Editor);
    }

    @Test
    public void picksFromPagesOneAndThreeComeFromTheirFolders() {
        // pick returns the sticker pager, which must finish once an item is chosen.
        RoseViewAction pager = pick(editor, 0, 0);
        assertTrue(pager.isFinishing());
        pick(editor, 2, 1);
        assertEquals(2, MyApp.position);
        // The editor frame starts with one child, so two stickers make three.
        assertEquals(3, flEditor.getChildCount());
        assertEquals(2, Utils.Stricker_list.size());
        // Page 0's first item is white at (30,30) and page 2's second item is rgb(255, 228, 236),
        // so each page draws from its own source.
        assertEquals(Color.WHITE, editor.BitArray.get(0).getPixel(30, 30));
        assertEquals(Color.rgb(255, 228, 236), editor.BitArray.get(1).getPixel(30, 30));
        // Adding stickers leaves none of them selected, which view_id reports as 0.
        assertEquals(0, Utils.view_id);
    }

    @Test
    public void aRemoteStickerThatIsNoPictureGivesNoBitmap() throws Exception {
        // Port 0 lets the system pick a free loopback port; the real port is read back from
        // getAddress() when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Answers every path with status 200 and a short text body, so the download
                // succeeds but its bytes are not a picture.
                byte[] body = "no picture".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            // The tattoo button starts the picker for a result; the test skips the picker screen
            // by setting Utils.SelectedTattooName to the server URL and delivering RESULT_OK with
            // no data itself.
            editor.findViewById(R.id.btntatto).performClick();
            Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
            Utils.SelectedTattooName = "http://localhost:" + server.getAddress().getPort() + "/ring.png";
            shadowOf(editor).receiveResult(request, MainRoseEdt.RESULT_OK, null);
            // Bytes that cannot be decoded leave null at BitArray index 0 and throw no exception.
            assertNull(editor.BitArray.get(0));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port bound.
            server.stop(0);
        }
    }

    @Test
    public void offlinePastPosition35ShowsDialogAndPicksNothing() {
        ConnectivityManager network = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how ConnectivityManager reports that the device is offline.
        shadowOf(network).setActiveNetworkInfo(null);
        editor.findViewById(R.id.btntatto).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        RoseViewAction pager = openStickers(request, 0);

        // Item 36 (position and id) lies past 35, so offline it opens a dialog and the pager stays
        // open; button3 closes that dialog.
        grid(pager, 0).performItemClick(null, 36, 36);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(pager.isFinishing());
        dialog.findViewById(R.id.button3).performClick();
        assertFalse(dialog.isShowing());

        // Item 35 is still allowed offline, and picking it closes the pager.
        grid(pager, 0).performItemClick(null, 35, 35);
        assertTrue(pager.isFinishing());
    }

    @Test
    public void everyFourthPickAcrossPagesShowsTheInterstitial() {
        final int[] shown = {0};
        // Replaces the app's interstitial model with one that only counts calls to show, so no ad
        // is involved.
        MyApp.getInstance().interstitialAdMobModel = new InterstitialAdMobModel(editor) {
            @Override
            public void showInterstitialAd() {
                shown[0]++;
            }
        };
        // The picks on pages 0, 1 and 2 raise the count to 3 with no ad. The fourth pick, on page
        // 3, shows one ad and resets Utils.counter to 0, and four more picks on page 5 show the
        // second ad.
        for (int page = 0; page < 3; page++) {
            pick(editor, page, 0);
        }
        assertEquals(0, shown[0]);
        pick(editor, 3, 0);
        assertEquals(1, shown[0]);
        assertEquals(0, Utils.counter);
        for (int i = 0; i < 4; i++) {
            pick(editor, 5, 0);
        }
        assertEquals(2, shown[0]);
    }

    @Test
    public void touchSelectsAndMovesHandleResizesEmptySpaceDeselects() {
        pick(editor, 0, 0);
        pick(editor, 1, 0);
        StickerImageView first = Utils.Stricker_list.get(0);
        StickerImageView second = Utils.Stricker_list.get(1);
        assertFalse(selected(first) || selected(second));

        // Touching a sticker selects it and sets view_id to its place in the order of adding: 2
        // for the second sticker.
        touch(second, MotionEvent.ACTION_DOWN, 60, 60);
        assertTrue(selected(second));
        assertEquals(2, Utils.view_id);
        float x = second.getX();
        float y = second.getY();
        // Dragging from (60,60) to (90,100) must move the sticker by the same 30 and 40 from where
        // it stood before the drag.
        touch(second, MotionEvent.ACTION_MOVE, 90, 100);
        touch(second, MotionEvent.ACTION_UP, 90, 100);
        assertEquals(x + 30, second.getX(), 0.01);
        assertEquals(y + 40, second.getY(), 0.01);

        // Selecting the first sticker deselects the second, so only one sticker is selected at a
        // time.
        touch(first, MotionEvent.ACTION_DOWN, 60, 60);
        touch(first, MotionEvent.ACTION_UP, 60, 60);
        assertTrue(selected(first));
        assertFalse(selected(second));
        assertEquals(1, Utils.view_id);

        // Child 2 is the resize handle; dragging it from (10,10) to (60,30) grows the layout by 50
        // in width and 20 in height.
        View handle = first.getChildAt(2);
        ViewGroup.LayoutParams size = first.getLayoutParams();
        int width = size.width;
        int height = size.height;
        touch(handle, MotionEvent.ACTION_DOWN, 10, 10);
        touch(handle, MotionEvent.ACTION_MOVE, 60, 30);
        assertEquals(width + 50, first.getLayoutParams().width);
        assertEquals(height + 20, first.getLayoutParams().height);
        // Twenty more moves of half a pixel each end at (70,40) and must add another 10 and 10
        // within 1, so small fractional steps are not each lost to rounding.
        for (int move = 1; move <= 20; move++) {
            touch(handle, MotionEvent.ACTION_MOVE, 60 + move / 2f, 30 + move / 2f);
        }
        assertEquals(width + 60, first.getLayoutParams().width, 1);
        assertEquals(height + 30, first.getLayoutParams().height, 1);

        // A click on the empty editor frame deselects every sticker and resets view_id to 0.
        flEditor.performClick();
        assertFalse(selected(first));
        assertEquals(0, Utils.view_id);
    }

    /** Border and handle both show. */
    static boolean selected(ViewGroup sticker) {
        return sticker.getChildAt(1).getVisibility() == View.VISIBLE
                && sticker.getChildAt(2).getVisibility() == View.VISIBLE;
    }
}
