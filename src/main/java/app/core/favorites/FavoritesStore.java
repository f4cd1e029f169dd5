/*
 * Keeps favourite wallpapers as one Gson-encoded JSON string; each change reads the whole list
 * back, edits it in memory and rewrites all of it.
 */
package app.core.favorites;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.model.Wallpaper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Favourite wallpapers, kept on the device as a JSON array in the "favorite_wallpapers"
 * preferences.
 */
public class FavoritesStore {
    public static final String PREF_NAME = "favorite_wallpapers";
    public static final String KEY_FAVORITES = "favorites";

    public void saveFavorites(Context context, List<Wallpaper> favorites) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // commit writes the data before returning.
        prefs.edit().putString(KEY_FAVORITES, new Gson().toJson(favorites)).commit();
    }

    public void addFavorite(Context context, Wallpaper wallpaper) {
        List<Wallpaper> favorites = getFavorites(context);
        // On the first favourite a new list is started, since getFavorites returns null before any
        // save.
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        // Nothing checks for duplicates, so adding the same wallpaper twice stores it twice.
        favorites.add(wallpaper);
        saveFavorites(context, favorites);
    }

    /**
     * The stored favourites in the order added, or null when none were ever stored.
     */
    public ArrayList<Wallpaper> getFavorites(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_FAVORITES)) {
            return null;
        }
        // Each call builds a fresh list from the JSON, so callers can change it without touching
        // storage until they call saveFavorites.
        Wallpaper[] items = new Gson().fromJson(prefs.getString(KEY_FAVORITES, "[]"), Wallpaper[].class);
        return new ArrayList<>(Arrays.asList(items));
    }
}
