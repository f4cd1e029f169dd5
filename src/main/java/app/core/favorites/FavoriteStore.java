package app.core.favorites;

import android.content.Context;
import android.content.SharedPreferences;

import app.model.GalleryItem;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Favourite live wallpapers, kept on the device as a JSON array in the
 * "favorite_live_wallpapers" preferences.
 */
public class FavoriteStore {
    public static final String PREF_NAME = "favorite_live_wallpapers";
    public static final String KEY_FAVORITES = "favorites";

    public void saveFavorites(Context context, List<GalleryItem> favorites) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, and each save replaces the whole stored array.
        prefs.edit().putString(KEY_FAVORITES, new Gson().toJson(favorites)).commit();
    }

    public void addFavorite(Context context, GalleryItem item) {
        List<GalleryItem> favorites = getFavorites(context);
        // A null list means nothing was ever stored, so start from an empty one.
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        // Duplicates are not checked; adding the same item twice stores it twice.
        favorites.add(item);
        saveFavorites(context, favorites);
    }

    /**
     * Removes the favourite at index of the stored list.
     */
    public void removeFavorite(Context context, int index) {
        List<GalleryItem> favorites = getFavorites(context);
        if (favorites != null) {
            // remove(int) removes by position in the stored list; an index out of range throws
            // IndexOutOfBoundsException.
            favorites.remove(index);
            saveFavorites(context, favorites);
        }
    }

    /**
     * The stored favourites in the order added, or null when none were ever stored.
     */
    public ArrayList<GalleryItem> getFavorites(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_FAVORITES)) {
            return null;
        }
        GalleryItem[] items = new Gson().fromJson(prefs.getString(KEY_FAVORITES, "[]"), GalleryItem[].class);
        // Wrapped in a new ArrayList because Arrays.asList is fixed-size, and callers add to and
        // remove from the result.
        return new ArrayList<>(Arrays.asList(items));
    }
}
