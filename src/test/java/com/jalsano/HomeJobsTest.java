/*
 * Robolectric tests for the home screen's drawer, search bar, exit dialog and offline handling,
 * and for paged wallpaper lists in the search and profile screens. Clicks are turned into the
 * intents they start and compared by class name and extras. List tests wait for a number of rows,
 * then read flaky's record of asked paths to check which pages were requested. Failure cases add a
 * path to flaky's erroring or failing set and clear it before reloading or scrolling, so the order
 * of those steps matters.
 */
package com.jalsano;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.net.*;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsano.Activities.*;
import com.jalsano.ViewActivities.*;
import com.jalsano.app.R;

import app.adapter.WallpaperAdapter2;
import app.core.utils.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

public class HomeJobsTest extends HomeTestBase {

    static String opened(HomeActivity home, int id) {
        // Gives the class name of the activity started by clicking the view. If the click starts
        // nothing, the call on the null intent throws.
        return click(home.findViewById(id)).getComponent().getClassName();
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock forward by the given time and runs whatever falls
        // due. idle(0) runs only the tasks that are due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void drawerShowsTheUserAndOpensEachEntry() throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        session.setUserId("4");
        session.setUserName("Dan Social");
        session.setUserEmail("dan.social@example.com");
        session.setProfileImage("images/u4.png");
        // The session is written before Home starts, so the drawer header and the sign-in and
        // sign-out controls read it while the screen is created.
        HomeActivity home = start(HomeActivity.class, null);
        assertEquals("Dan Social", text(home, R.id.usernametv));
        assertEquals("dan.social@example.com", text(home, R.id.useremailtv));
        assertTrue(home.loginButton.getVisibility() == View.GONE && home.logoutLayout.getVisibility() == View.VISIBLE);
        waitAsked("images/u4.png");
        Intent own = click(home.userImage);
        assertEquals(ScrollingActivity.class.getName(), own.getComponent().getClassName());
        // Joining the two extras checks both in one assertion. The user's own picture must open
        // the profile screen with the session's id and name.
        assertEquals("4 Dan Social", own.getStringExtra("userid") + " " + own.getStringExtra("artistname"));
        assertEquals("4", click(home.favoritesLayout).getStringExtra("userid"));
        assertEquals(DownloadActivity.class.getName(), opened(home, R.id.download));
        assertEquals(UploadActivity.class.getName(), opened(home, R.id.uploadll));
        assertEquals(NotificationActivity.class.getName(), opened(home, R.id.notificationll));
        assertEquals(AboutUsActivity.class.getName(), opened(home, R.id.aboutusll));

        home.liveWallpaperLayout.performClick();
        // Switching to live wallpapers waits for five rows. The title then changes and the filter
        // and search icons hide; switching back restores both icons and the tabs view.
        waitFor(home, R.id.livewallpapers, 5);
        assertEquals("Live Walls", text(home, R.id.applicationtitletv));
        assertFalse(visible(home, R.id.filtericoniv) || visible(home, R.id.searchbutton));
        home.wallpaperLayout.performClick();
        idle(0);
        assertEquals("Wallpapers", text(home, R.id.applicationtitletv));
        assertTrue(visible(home, R.id.filtericoniv) && visible(home, R.id.searchbutton));
        assertNotNull(home.findViewById(R.id.tabs));
    }

    @Test
    public void signedOutHomeSendsToLoginAndSearches() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        assertTrue(home.loginButton.getVisibility() == View.VISIBLE && home.userLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, home.logoutLayout.getVisibility());
        assertEquals(LoginActivity.class.getName(), opened(home, R.id.loginbtn));
        // While signed out, upload and the user picture lead to sign-in, just as the login button
        // does.
        assertEquals(LoginActivity.class.getName(), opened(home, R.id.uploadll));
        assertEquals(LoginActivity.class.getName(), opened(home, R.id.userimageiv));
        // the search bar
        home.searchButton.performClick();
        assertTrue(visible(home, R.id.mSearchBoxView) && !visible(home, R.id.applicationtitletv));
        android.widget.EditText box = home.searchBox;
        // A blank query starts nothing. A real query travels in the "searchstring" extra, and the
        // keyboard's search action opens the same search screen.
        box.setText("   ");
        assertNull(click(home.searchGoButton));
        box.setText("Nature");
        assertEquals("Nature", click(home.searchGoButton).getStringExtra("searchstring"));
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(SearchActivity.class.getName(), next(home));
        home.backButton.performClick();
        assertTrue(visible(home, R.id.applicationtitletv) && !visible(home, R.id.mSearchBoxView));
    }

    static Dialog exitDialog(HomeActivity home) {
        // Back opens a dialog instead of closing Home. The looper is moved 10 ms forward before
        // the latest dialog is read.
        home.onBackPressed();
        idle(10);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backAsksToRateOrLeave() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        // The first answer opens the store page through a chooser and leaves Home running. Only
        // the second answer finishes Home.
        exitDialog(home).findViewById(R.id.tv_dialog_yes_sure).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent store = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.jalsano.app", store.getDataString());
        assertFalse(home.isFinishing());
        exitDialog(home).findViewById(R.id.tv_dialog_not_now).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineHomeShowsErrorUntilReloadOnline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before being removed, so the same test can restore it.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeActivity home = start(HomeActivity.class, null);
        assertEquals(View.VISIBLE, home.errorLayout.getVisibility());
        // A reload while offline keeps the error layout and shows the connection toast. Once the
        // network is back, a reload hides the layout.
        home.reloadButton.performClick();
        assertEquals(View.VISIBLE, home.errorLayout.getVisibility());
        assertEquals("Please Check Your Internet Connection...", toast());
        shadowOf(cm).setActiveNetworkInfo(online);
        home.reloadButton.performClick();
        assertEquals(View.GONE, home.errorLayout.getVisibility());
    }

    @Test
    public void searchListsResultsInPagesOrSaysNone() throws Exception {
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("searchstring", "a"));
        assertEquals("a", search.getTitle());
        waitFor(search, R.id.allwallpapers, 22, true);
        // All 22 rows arrive over three page requests, which flaky.calls() lists in order.
        assertEquals("[search_wallpaper?page=1, search_wallpaper?page=2, search_wallpaper?page=3]", flaky.calls());
        // a profile's list made meanwhile leaves the search's list and viewer alone
        waitFor(start(ScrollingActivity.class, new Intent().putExtra("userid", "2")), R.id.allwallpapers, 8, true);
        // Position 3 of the search list must open the viewer at position 3. That viewer pages over
        // all 22 search results, not the 8 profile rows loaded after them.
        Intent tapped = tap(search, R.id.allwallpapers, 3, R.id.wallpaperimage);
        assertEquals(WallpaperViewActivity.class.getName() + " 3", opened(tapped));
        assertEquals(22, start(WallpaperViewActivity.class, tapped).viewPager.getAdapter().getCount());
        final SearchActivity none = start(SearchActivity.class, new Intent().putExtra("searchstring", "zzz"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves the clock 200 ms forward, so delayed work can run before the
                // no-results view is checked.
                idle(200);
                return visible(none, R.id.nosearchfoundll);
            }
        });
    }

    /**
     * The first page answers an error: the error layout shows and nothing is asked again until
     * Reload. A next page that fails is asked again on the next scroll to the end.
     */
    void failsThenPages(Class<? extends FragmentActivity> screen, Intent intent, String path, int first, int all) throws Exception {
        // The first page answers an error. After a further second of looper time it must still
        // have been asked only once, which shows the error screen does not retry by itself.
        flaky.erroring.add(path);
        final FragmentActivity a = start(screen, intent);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return visible(a, R.id.layoutError);
            }
        });
        idle(1000);
        assertEquals(1, Collections.frequency(flaky.asked, path + "?page=1"));
        flaky.erroring.clear();
        // The error is cleared before Reload, so the reload succeeds and shows the first page's
        // rows.
        a.findViewById(R.id.btnReload).performClick();
        waitFor(a, R.id.allwallpapers, first);
        idle(1000);
        // The failure is set only after the first page has loaded, so only the next page fails.
        // Scrolling to the last row asks for that page.
        flaky.failing.add(path);
        final Fragment list = a.getSupportFragmentManager().getFragments().get(0);
        final RecyclerView rv = a.findViewById(R.id.allwallpapers);
        rv.scrollToPosition(first - 1);
        waitAsked(path + "?page=2");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Reads the fragment's private "loading" field by reflection; ReflectionHelpers
                // throws if the field is absent. Once the field is false the failed request has
                // ended, so clearing the failure and scrolling can ask for page 2 again.
                return !(Boolean) ReflectionHelpers.getField(list, "loading");
            }
        });
        flaky.failing.clear();
        rv.scrollToPosition(0);
        waitFor(a, R.id.allwallpapers, all, true);
    }

    @Test
    public void searchAndProfileFailuresShowTheErrorOrAskAgain() throws Exception {
        failsThenPages(SearchActivity.class, new Intent().putExtra("searchstring", "a"), "search_wallpaper", 11, 21);
        // Five more copies are added before the profile run, which expects 13 rows, 11 of them
        // from its first page.
        addCopies(flaky.wallpapers, 5);
        failsThenPages(ScrollingActivity.class, new Intent().putExtra("userid", "1"), "get_user_wallpaper", 11, 13);
    }

    @Test
    public void popularUserOpensTheirWallpapersInPages() throws Exception {
        addCopies(flaky.wallpapers, 5);
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(home, R.id.popularusersrecyclerview, 3);
        ScrollingActivity profile = start(ScrollingActivity.class, tap(home, R.id.popularusersrecyclerview, 0, R.id.usersimage));
        assertEquals("Alice Artist", profile.getTitle());
        waitFor(profile, R.id.allwallpapers, 13, true);
        // endsWith is used because Home's own requests come before the profile's in the record.
        assertTrue(flaky.calls().endsWith("get_user_wallpaper?page=1, get_user_wallpaper?page=2]"));
        // one page only: no footer, no more calls
        flaky.asked.clear();
        waitFor(start(ScrollingActivity.class, new Intent().putExtra("userid", "2")), R.id.allwallpapers, 8, true);
        idle(1000);
        assertEquals("[get_user_wallpaper?page=1]", flaky.calls());
    }

    @Test
    public void tappedWallpaperOpensItsViewerThere() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        waitFor(home, R.id.feauturedlivewallpapers, 3);
        // The number after the class name matches the tapped position, here 1 in the featured live
        // wallpapers.
        assertEquals(GIFViewActivity.class.getName() + " 1", opened(tap(home, R.id.feauturedlivewallpapers, 1, R.id.wallpaperimage)));
        waitFor(home, R.id.allwallpapers, 11);
        Intent tapped = tap(home, R.id.allwallpapers, 2, R.id.wallpaperimage);
        assertEquals(TrendingWallpaperViewActivity.class.getName() + " 2", opened(tapped));
        TrendingWallpaperViewActivity viewer = start(TrendingWallpaperViewActivity.class, tapped);
        // The trending viewer must open at the tapped position. Tapping its name text opens the
        // profile screen with the userId of item 2 in WallpaperAdapter2's static items.
        assertEquals(2, viewer.viewPager.getCurrentItem());
        Intent artist = click(viewer.imageNameText);
        assertEquals(ScrollingActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals(WallpaperAdapter2.items.get(2).userId, artist.getStringExtra("userid"));
    }
}
