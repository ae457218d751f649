/*
 * Static helpers for dp conversion, screen size and posting work to MyApp.applicationHandler.
 * density is read once when the class loads, so MyApp.applicationContext must be set before first
 * use.
 */
package com.wellalor.jewelleryphotoeditor.mediasupport;

import android.content.res.Resources;

public class AndroidUtilites {

    public static float density = 1;

    static {
        density = MyApp.applicationContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds up: at density 2.75, 10 dp gives 27.5 and returns 28; 0 returns 0 directly.
     */
    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int)Math.ceil(density * value);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    /**
     * A delay of 0 posts at once; any other value goes to postDelayed in milliseconds.
     */
    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            MyApp.applicationHandler.post(runnable);
        } else {
            MyApp.applicationHandler.postDelayed(runnable, delay);
        }
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        MyApp.applicationHandler.removeCallbacks(runnable);
    }

}
