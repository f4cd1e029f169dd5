/*
 * Decides whether and when ads appear, using the on/off switch, interval and ad unit id from
 * ApiConfig. maybeShowAd counts calls in a shared static counter and shows a StartApp ad on every
 * adInterval-th call. initAds loads an AdMob interstitial and shows it as soon as it has loaded.
 */
package app.ads;

import android.content.Context;

import app.ads.api.ApiConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.startapp.sdk.adsbase.StartAppAd;

public class AdManager {

    public static int adCounter = 0;

    public static void maybeShowAd(Context context) {
        // none while the server turns ads off
        if (!ApiConfig.adsEnabled) {
            return;
        }
        // only every adInterval-th call shows an ad
        if (adCounter % ApiConfig.adInterval == 0) {
            StartAppAd.showAd(context);
        }
        adCounter++;
    }

    public static void initAds(Context context) {
        if (!ApiConfig.adsEnabled) {
            return;
        }
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(ApiConfig.interstitialAdId);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        AdRequest request = builder.build();
        interstitial.loadAd(request);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitial.show();
            }

            @Override
            public void onAdClosed() {
            }
        });
    }
}
