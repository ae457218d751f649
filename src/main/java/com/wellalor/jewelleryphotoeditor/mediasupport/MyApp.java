/*
 * Application subclass that, at process start, publishes itself, its context and a main-looper
 * Handler in static fields. It initialises the shared ImageLoader before any activity runs, so
 * adapters such as RoseAdapter can call ImageLoader.getInstance() directly. It also creates the
 * single interstitial ad model.
 */
package com.wellalor.jewelleryphotoeditor.mediasupport;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: holds the context and main-thread handler that the media helpers use, the
 * sticker page of the last pick, and the interstitial ad.
 */
public class MyApp extends Application {

    public static Context applicationContext;
    public static Handler applicationHandler;
    /** The sticker page (0 for a1 .. 5 for a6) of the last pick. */
    public static int position;
    private static MyApp instance;
    public InterstitialAdMobModel interstitialAdMobModel;

    public static MyApp getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        // Bound to the main looper, so work posted from background threads runs on the UI thread.
        applicationHandler = new Handler(getMainLooper());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        interstitialAdMobModel = new InterstitialAdMobModel(this);
    }
}
