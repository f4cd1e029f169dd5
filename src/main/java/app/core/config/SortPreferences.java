/*
 * Reads and writes the grid order in the private "sort_prefs" preferences file; before any order
 * has been saved, the getter returns "Trending".
 */
package app.core.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The wallpaper grid's chosen order ("Trending", "Recent" or "Popular"), kept across starts.
 */
public class SortPreferences {
    public static final String PREF_NAME = "sort_prefs";
    public static final String KEY_SORT_ORDER = "SORT_ORDER";
    public SharedPreferences prefs;

    public SortPreferences(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getSortOrder() {
        return prefs.getString(KEY_SORT_ORDER, "Trending");
    }

    public void setSortOrder(String order) {
        // commit writes synchronously, so the new order is on disk before this returns, at the
        // cost of blocking the calling thread.
        prefs.edit().putString(KEY_SORT_ORDER, order).commit();
    }
}
