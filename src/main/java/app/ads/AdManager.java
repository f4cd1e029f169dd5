package app.ads;

import android.content.Context;

import app.utils.ApiConfig;
import c.d.b.b.a.b_2;
import c.d.b.b.a.d_2;
import c.d.b.b.a.i;
import c.d.b.b.g.a.px1;

import com.startapp.sdk.adsbase.StartAppAd;

public class AdManager {

    public static int adCounter = 0;

    /**
     * The counter starts at 0 and is bumped after the check, so the first call shows an ad; with
     * adInterval 3, calls 1, 4 and 7 do.
     */
    public static void maybeShowAd(Context context) {
        // only every adInterval-th call shows an ad
        if (adCounter % ApiConfig.adInterval == 0) {
            StartAppAd.showAd(context);
            StartAppAd.showAd(context);
        }
        adCounter++;
    }

    public static void initAds(Context context) {
        final i interstitial = new i(context);
        interstitial.a(ApiConfig.interstitialAdId);
        d_2.a_2 builder = new d_2.a_2();
        builder.a("B3EEABB8EE11C2BE770B684D95219ECB");
        px1 request = new px1(builder.a);
        interstitial.a.a(request);
        interstitial.a(new b_2() {
            @Override
            public void d() {
                interstitial.a.b();
            }

            @Override
            public void c() {
            }
        });
    }
}
