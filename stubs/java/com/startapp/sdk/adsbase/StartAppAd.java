// Stand-in for the StartApp SDK: com.startapp.sdk.adsbase.StartAppAd. Shows nothing; each show
// request is only logged under the tag "StartAppAd".
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public static void showAd(Context context) {
        Log.i("StartAppAd", "showAd (stand-in shows nothing)");
    }

    public static void disableSplash() {
    }
}
