/*
 * Starts the app's first screen under Robolectric with native graphics and writes a PNG rendering
 * of it to target/start-screen.png. It then checks that the start button reads "Pick a photo" and
 * that clicking it starts PhotoDisplayViewImage and clears Utils.gallery.
 */
package com.wellalor.jewelleryphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import com.wellalor.jewelleryphotoeditor.mediasupport.MyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app starts on MainActivity, whose button opens the gallery. Also writes the start PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void startShowsPickButtonThatOpensGallery() throws Exception {
        // Checks that Robolectric built the application as MyApp, so the activity runs under the
        // app's own application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        View screen = activity.getWindow().getDecorView();
        // setup() has measured and laid out the decor view, so its width and height are the screen
        // size; createBitmap throws on a width or height of 0.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(png);
        // The quality of 100 has no effect on PNG, which is lossless.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Start screen written to " + png);

        Button pick = (Button) activity.findViewById(R.id.btnStart);
        assertEquals("Pick a photo", pick.getText().toString());
        // Set to true first, so the false asserted after the click shows that the click cleared
        // it.
        Utils.gallery = true;
        pick.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoDisplayViewImage.class.getName(), next.getComponent().getClassName());
        assertEquals(false, Utils.gallery);
    }
}
