package app.ads.api;

import com.jalsano.app.R;

/**
 * App-wide settings. The server root comes from the system property "server.url" (the stand-in
 * server on this machine by default); every endpoint is baseUrl + its path, e.g. baseUrl +
 * "get_app_details". Image and GIF fields in replies are paths relative to imageBaseUrl and
 * gifBaseUrl, which default to the same root. The ad values are filled by SplashActivity from
 * get_app_details.
 */
public class ApiConfig {
    /**
     * Retrofit rejects a base url that does not end in "/", so any value set here must keep the
     * trailing slash.
     */
    public static String baseUrl = System.getProperty("server.url", "http://localhost:8080/");
    /**
     * Copied from baseUrl once, when the class loads; a later change to baseUrl does not move
     * these two.
     */
    public static String imageBaseUrl = baseUrl;
    public static String gifBaseUrl = baseUrl;

    public static String interstitialAdId = "";
    public static String bannerAdId = "";
    public static String nativeAdId = "";
    public static String fbInterstitialAdId = "";
    public static String fbBannerAdId = "";
    public static String fbNativeAdId = "";
    /**
     * Every adInterval-th call of AdManager.maybeShowAd shows an ad; the server's "click" value.
     */
    public static int adInterval = 3;
    public static boolean adsEnabled = true;

    // ids handed to the share helper
    public static String APP_ID = "YOUR_APP_ID";
    public static String APP_KEY = "YOUR_APP_KEY";

    // drawables offered by the sticker picker, in picker order
    public static int[] smileyIds = {
            R.drawable.smiley1,
            R.drawable.smiley2,
            R.drawable.smiley3,
            R.drawable.smiley4,
            R.drawable.smiley5,
            R.drawable.smiley6
    };
}
