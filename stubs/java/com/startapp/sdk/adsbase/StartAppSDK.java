// Stand-in for the StartApp SDK: com.startapp.sdk.adsbase.StartAppSDK. Keeps nothing, fetches nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        Log.i("StartAppSDK", "init " + appId + " (stand-in)");
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
