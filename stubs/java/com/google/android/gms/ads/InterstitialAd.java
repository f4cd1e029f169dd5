// Stand-in for Google Play services ads: com.google.android.gms.ads.InterstitialAd. Shows nothing:
// a load succeeds at once (onAdLoaded on the main thread) with an empty ad, and show() only logs
// and closes it (onAdClosed).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

    String adUnitId;
    AdListener adListener;
    boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Every load succeeds here; the library may instead report onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("InterstitialAd", "show " + adUnitId + " (stand-in shows nothing)");
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
