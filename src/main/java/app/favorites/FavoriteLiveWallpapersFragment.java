package app.favorites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GifAdapter;
import app.core.favorites.FavoriteStore;
import app.model.GalleryItem;

import com.jalsano.app.R;

import java.util.ArrayList;

/**
 * Favourites screen, live wallpapers tab: the GIFs stored by the GIF viewer, in the order added.
 * A tap opens the viewer in its remove mode (type 2), which removes by this position.
 */
public class FavoriteLiveWallpapersFragment extends Fragment {
    public RecyclerView recyclerView;
    public GifAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorites, container, false);
        recyclerView = rootView.findViewById(R.id.favoritesrecyclerview);
        // Three cards per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter = new GifAdapter(getActivity(), 2);
        recyclerView.setAdapter(adapter);
        // Read only when the view is made, so a favourite removed in the viewer disappears here
        // once the view is made again.
        ArrayList<GalleryItem> favorites = new FavoriteStore().getFavorites(getActivity());
        // A null list leaves the grid empty.
        if (favorites != null) {
            adapter.addItems(favorites);
        }
        return rootView;
    }
}
