/*
 * Builds the wallpapers tab of the favourites screen: a three-column grid filled from
 * FavoritesStore when the view is created.
 */
package app.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WallpaperAdapter;
import app.core.favorites.FavoritesStore;
import app.core.model.Wallpaper;

import com.jalsano.app.R;

import java.util.ArrayList;

/**
 * Favourites screen, wallpapers tab: the wallpapers stored by the viewer, in the order added. A
 * tap opens the viewer in its remove mode (type 2).
 */
public class FavoriteWallpapersFragment extends Fragment {
    public RecyclerView recyclerView;
    public WallpaperAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        recyclerView = rootView.findViewById(R.id.favoritesrecyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Type 2 is the adapter's mode for favourites, in which it opens the viewer in remove
        // mode.
        adapter = new WallpaperAdapter(getActivity(), 2);
        recyclerView.setAdapter(adapter);
        // The store is read only here, so a change made later shows up only when onCreateView runs
        // again.
        ArrayList<Wallpaper> favorites = new FavoritesStore().getFavorites(getActivity());
        // A null result leaves the grid empty instead of failing.
        if (favorites != null) {
            adapter.addItems(favorites);
        }
        return rootView;
    }
}
