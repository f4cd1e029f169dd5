package app.wallpapers;

import android.view.View;

import com.jalsano.app.R;

/**
 * Delayed reveal of the popular-users row: hides its placeholder and shows the recycler.
 */
public class PopularUsersRunnable implements Runnable {
    public final WallpaperFragment task;

    public PopularUsersRunnable(WallpaperFragment wallpaperFragment) {
        this.task = wallpaperFragment;
    }


    @Override
    public void run() {
        task.rootView.findViewById(R.id.shimmerUsers).setVisibility(View.GONE); // shimmer
        task.popularUsersRecycler.setVisibility(View.VISIBLE);
    }
}
