package app.ads;

import android.content.Context;

/**
 * Counts a user action in the viewers toward the next ad.
 */
public class ActionTracker {

    public static void track(Context context) {
        // Every call counts. AdManager decides from ApiConfig.adInterval whether this one shows an
        // ad.
        AdManager.maybeShowAd(context);
    }
}
