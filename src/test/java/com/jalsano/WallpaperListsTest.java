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
import androidx.viewpager.widget.ViewPager;

import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.SearchActivity;
import com.jalsano.app.R;

import app.adapter.WallpaperAdapter2;
import app.core.model.Wallpaper;
import app.wallpapers.WallpaperFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import stubs.server.WallpaperServer;

public class WallpaperListsTest extends HomeTestBase {

    /**
     * Takes the first child fragment of whatever fragment fills R.id.container, so it throws if
     * that child is not a WallpaperFragment or if no child has been added yet.
     */
    static WallpaperFragment grid(HomeActivity home) {
        Fragment main = home.getSupportFragmentManager().findFragmentById(R.id.container);
        return (WallpaperFragment) main.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Advances the paused main looper by one second and runs every task that falls due, including
     * posts delayed by up to one second.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls the wallpaper tab to its end, after the grid's delayed reveal, and swipes there again. */
    static void scrollToEnd(HomeActivity home) {
        // Lets the grid's delayed reveal run first, so the height measured below already includes
        // the revealed content.
        idle();
        NestedScrollView sv = home.findViewById(R.id.mNestedScrollView);
        sv.scrollTo(0, sv.getChildAt(0).getMeasuredHeight());
        // The one-pixel step back and forth gives two more scroll changes at the bottom, so a
        // scroll listener sees movement there even when scrollTo found the view already at the
        // end.
        sv.scrollBy(0, -1);
        sv.scrollBy(0, 1);
    }

    /** Clicks Reload once the error shows, these paths failing from then on. */
    void reload(final WallpaperFragment f, String... failing) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return f.errorLayout.getVisibility() == View.VISIBLE;
            }
        });
        // The failing set is replaced rather than added to, and asked is emptied, so later checks
        // see only requests sent after this click.
        flaky.failing.clear();
        flaky.failing.addAll(Arrays.asList(failing));
        flaky.asked.clear();
        f.reloadButton.performClick();
        // The click itself must hide the error, before any reply arrives.
        assertEquals(View.GONE, f.errorLayout.getVisibility());
    }

    /** Scrolls the grid page by page to its last (24 wallpapers). */
    static void pageGridToEnd(HomeActivity home) throws Exception {
        // Each count is awaited before the next scroll, so every scroll asks for exactly one more
        // page.
        for (int items : new int[]{11, 21, 24}) {
            waitFor(home, R.id.allwallpapers, items);
            scrollToEnd(home);
        }
    }

    @Test
    public void wallpaperTabLoadsSectionsAndPagesToTheLast() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(home, R.id.popularusersrecyclerview, 3);
        waitFor(home, R.id.feauturedlivewallpapers, 3);
        pageGridToEnd(home);
        idle();
        // Even after one more second of idling, the full 24 items must not lead to a request for a
        // fourth page.
        assertFalse(flaky.calls().contains("get_trending_wallpaper?page=4"));
        // every wallpaper once, no footer left between the pages
        Set<Integer> ids = new HashSet<>();
        // A footer or placeholder item left in the list would fail the fileName check, and a lost
        // or repeated wallpaper would change the count of distinct ids.
        for (Wallpaper w : WallpaperAdapter2.items) {
            assertNotNull(w.fileName);
            ids.add(w.id);
        }
        assertEquals(24, ids.size());
    }

    @Test
    public void reloadFetchesOnlyWhatFailed() throws Exception {
        flaky.failing.addAll(Arrays.asList("get_trending_user", "get_trending_wallpaper"));
        HomeActivity home = start(HomeActivity.class, null);
        WallpaperFragment f = grid(home);
        // page 1 failed, then only the users, then page 2
        reload(f, "get_trending_user");
        waitFor(home, R.id.allwallpapers, 11);
        assertTrue(flaky.asked.contains("get_trending_wallpaper?page=1"));
        reload(f);
        waitFor(home, R.id.popularusersrecyclerview, 3);
        // With nothing failing, the exact call list shows that the reload asked only for the
        // section that was still missing.
        assertEquals("[get_trending_user?page=1]", flaky.calls());
        // Page 2 is made to fail on the scroll, so the next reload must ask for page 2 alone and
        // grow the grid from 11 to 21.
        flaky.failing.add("get_trending_wallpaper");
        scrollToEnd(home);
        reload(f);
        waitFor(home, R.id.allwallpapers, 21);
        assertEquals("[get_trending_wallpaper?page=2]", flaky.calls());
    }

    @Test
    public void errorRepliesShowTheErrorAndReloadLoadsEachSectionOnce() throws Exception {
        flaky.erroring.addAll(Arrays.asList("get_featured_gif", "get_trending_wallpaper"));
        // the second user of the list lacks a field: the first one is read before the error
        String second = flaky.trendingUsers().get(1).get("id").getAsString();
        JsonObject user = WallpaperServer.find(flaky.users, "id", second);
        // The removed field is kept so it can be put back before the reload.
        JsonElement status = user.remove("status");
        HomeActivity home = start(HomeActivity.class, null);
        final WallpaperFragment f = grid(home);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return f.featuredLoadFailed && f.wallpapersLoadFailed && f.popularUsersLoadFailed;
            }
        });
        // The error replies are cleared and the user is whole again, so the reload must fill all
        // three sections.
        flaky.erroring.clear();
        user.add("status", status);
        reload(f);
        waitFor(home, R.id.allwallpapers, 11);
        waitFor(home, R.id.feauturedlivewallpapers, 3);
        waitFor(home, R.id.popularusersrecyclerview, 3);
    }

    /** The saved order's button is checked and can't be chosen again. */
    static boolean kept(Dialog dialog, int id) {
        RadioButton b = dialog.findViewById(id);
        // The saved order's button is checked and no longer clickable.
        return b.isChecked() && !b.isClickable();
    }

    @Test
    public void filterSwitchesTheOrderAndKeepsIt() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        pageGridToEnd(home);
        HomeActivity.filterIcon.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(kept(dialog, R.id.radio1));
        flaky.asked.clear();
        // Picking the second order restarts the grid at page 1 of the recent list.
        dialog.findViewById(R.id.radio2).performClick();
        waitFor(home, R.id.allwallpapers, 11);
        assertTrue(flaky.asked.contains("get_recent_wallpaper?page=1"));
        assertEquals("Recent Wallpapers", text(home, R.id.title_wall));
        scrollToEnd(home);
        waitFor(home, R.id.allwallpapers, 21);
        assertTrue(flaky.asked.contains("get_recent_wallpaper?page=2"));

        flaky.asked.clear();
        // A fresh HomeActivity must start from the saved order, asking for the recent list and
        // showing its title.
        HomeActivity again = start(HomeActivity.class, null);
        waitFor(again, R.id.allwallpapers, 11);
        assertEquals("Recent Wallpapers", text(again, R.id.title_wall));
        assertTrue(flaky.asked.contains("get_recent_wallpaper?page=1"));
        HomeActivity.filterIcon.performClick();
        assertTrue(kept(ShadowDialog.getLatestDialog(), R.id.radio2));
    }

    @Test
    public void categoriesTabSearchesATappedCategoryOrColour() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(home, R.id.categoriesrecyclerview, 5);
        waitFor(home, R.id.colorsrecyclerview, 8);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertFalse(visible(home, R.id.filtericoniv));
        // Index 4 of the colour list is tapped, and the intent it starts must search for "Blue".
        assertEquals("Blue", tap(home, R.id.colorsrecyclerview, 4, R.id.coloriv).getStringExtra("searchstring"));
        Intent nature = tap(home, R.id.categoriesrecyclerview, 0, R.id.wallpaperimage);
        assertEquals("Nature", nature.getStringExtra("searchstring"));
        // The search screen, started with the category's intent, must list 6 results.
        waitFor(start(SearchActivity.class, nature), R.id.allwallpapers, 6);
    }

    @Test
    public void liveWallsTabPagesThroughTheServersGifs() throws Exception {
        addCopies(flaky.gifs, 20);
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(home, R.id.livewallpapers, 25, true);
        // With 20 more gifs, 25 items must arrive through pages 1 to 3 of get_gif_list, without a
        // request for page 4.
        assertTrue(flaky.calls().contains("get_gif_list?page=3") && !flaky.calls().contains("get_gif_list?page=4"));
        assertEquals("com.jalsano.ViewActivities.TrendingGIFViewActivity 12", opened(tap(home, R.id.livewallpapers, 12, R.id.wallpaperimage)));
    }
}
