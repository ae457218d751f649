/*
 * Wraps one interstitial ad: loading starts at construction, and a show request either displays
 * the loaded ad or, if none is ready yet, starts another load so a later request can succeed.
 */
package com.wellalor.jewelleryphotoeditor.mediasupport;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** Keeps one interstitial ad loading, and shows it when asked once it has loaded. */
public class InterstitialAdMobModel {

    private final InterstitialAd interstitialAd;

    public InterstitialAdMobModel(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
