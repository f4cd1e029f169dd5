package com.jalsano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.SearchActivity;
import com.jalsano.app.R;

import app.core.config.SortPreferences;
import app.wallpapers.GifListFragment;
import app.wallpapers.WallpaperFragment;
import app.wallpapers.WallpaperMainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class WallpaperListsTest extends HomeTestBase {

    static WallpaperFragment grid(HomeActivity home) {
        Fragment main = home.getSupportFragmentManager().findFragmentById(R.id.container);
        return (WallpaperFragment) main.getChildFragmentManager().getFragments().get(0);
    }

    /** Scrolls Home's wallpaper tab to its end, after the grid's delayed reveal. */
    static void scrollToEnd(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        NestedScrollView sv = home.findViewById(R.id.mNestedScrollView);
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight());
    }

    /** Clicks Reload once the error layout shows, with the given paths failing from then on. */
    void reload(final WallpaperFragment f, String... failing) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return f.errorLayout.getVisibility() == View.VISIBLE;
            }
        });
        flaky.failing.clear();
        flaky.failing.addAll(Arrays.asList(failing));
        flaky.asked.clear();
        f.reloadButton.performClick();
        assertEquals(View.GONE, f.errorLayout.getVisibility());
    }

    @Test
    public void wallpaperTabLoadsSectionsAndPagesToTheLast() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(home, R.id.allwallpapers, 11);
        waitFor(home, R.id.popularusersrecyclerview, 3);
        waitFor(home, R.id.feauturedlivewallpapers, 3);
        scrollToEnd(home);
        waitFor(home, R.id.allwallpapers, 21);
        scrollToEnd(home);
        waitFor(home, R.id.allwallpapers, 24);
        assertTrue(grid(home).isLastPage);
        flaky.asked.clear();
        scrollToEnd(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(flaky.asked.toString().contains("get_trending_wallpaper"));
    }

    @Test
    public void reloadFetchesOnlyWhatFailed() throws Exception {
        flaky.failing.addAll(Arrays.asList("get_trending_user", "get_trending_wallpaper"));
        HomeActivity home = start(HomeActivity.class, null);
        WallpaperFragment f = grid(home);
        // the first page failed: Reload asks for page 1 again
        reload(f, "get_trending_user");
        waitFor(home, R.id.allwallpapers, 11);
        assertTrue(flaky.asked.contains("get_trending_wallpaper?page=1"));
        // only the users failed: Reload asks for them alone
        reload(f);
        waitFor(home, R.id.popularusersrecyclerview, 3);
        assertEquals("[get_trending_user?page=1]", flaky.calls());
        // a next page failed: Reload asks for that page again
        flaky.failing.add("get_trending_wallpaper");
        scrollToEnd(home);
        reload(f);
        waitFor(home, R.id.allwallpapers, 21);
        assertEquals("[get_trending_wallpaper?page=2]", flaky.calls());
    }

    @Test
    public void filterSwitchesTheOrderAndKeepsIt() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(home, R.id.allwallpapers, 11);
        scrollToEnd(home);
        waitFor(home, R.id.allwallpapers, 21);
        scrollToEnd(home);
        waitFor(home, R.id.allwallpapers, 24);
        HomeActivity.filterIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioButton trending = dialog.findViewById(R.id.radio1);
        assertTrue(trending.isChecked() && !trending.isClickable());
        flaky.asked.clear();
        dialog.findViewById(R.id.radio2).performClick();
        assertFalse(dialog.isShowing());
        waitFor(home, R.id.allwallpapers, 11);
        assertTrue(flaky.asked.contains("get_recent_wallpaper?page=1"));
        assertEquals("Recent Wallpapers", text(home, R.id.title_wall));
        assertEquals("Recent", new SortPreferences(home).getSortOrder());
        // the new order pages from its start
        scrollToEnd(home);
        waitFor(home, R.id.allwallpapers, 21);
        assertTrue(flaky.asked.contains("get_recent_wallpaper?page=2"));

        // next time Home opens on the kept order
        flaky.asked.clear();
        HomeActivity again = start(HomeActivity.class, null);
        waitFor(again, R.id.allwallpapers, 11);
        assertEquals("Recent Wallpapers", text(again, R.id.title_wall));
        assertTrue(flaky.asked.contains("get_recent_wallpaper?page=1"));
        HomeActivity.filterIcon.performClick();
        RadioButton recent = ShadowDialog.getLatestDialog().findViewById(R.id.radio2);
        assertTrue(recent.isChecked() && !recent.isClickable());
    }
}
