/*
 * Posted by WallpaperFragment about a second after popular users are parsed, it swaps the users'
 * shimmer placeholder for the fragment's popular-user recycler.
 */
package app.wallpapers;

import android.view.View;

import com.jalsano.app.R;

public class PopularUsersRunnable implements Runnable {
    public final WallpaperFragment fragment;

    public PopularUsersRunnable(WallpaperFragment wallpaperFragment) {
        this.fragment = wallpaperFragment;
    }


    @Override
    public void run() {
        fragment.rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE); // shimmer
        fragment.popularUsersRecycler.setVisibility(View.VISIBLE);
    }
}
