/*
 * Robolectric tests for the favourites screen and the downloads screen. Each test first puts the
 * app into a known state: it writes a signed-in session through SessionManager, stores favourites
 * through FavoritesStore, or copies files into the app's external folder. Only then does it start
 * a screen. Screens are opened either by clicking a view and starting the activity that click
 * requested, or by building the intent directly. The tests then wait on Glide requests, laid-out
 * list rows, toasts or log entries. After a click they idle or wait on the main looper, because
 * rows, app-bar titles and dialogs settle only once queued work has run.
 */
package com.jalsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DownloadItem;
import app.core.favorites.FavoritesStore;
import app.core.model.Wallpaper;
import app.core.utils.SessionManager;
import app.favorites.FavoriteLiveWallpapersFragment;
import app.favorites.FavoriteWallpapersFragment;

import com.bumptech.glide.request.Request;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jalsano.Activities.DownloadActivity;
import com.jalsano.Activities.FavScrollingActivity;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.LoginActivity;
import com.jalsano.ViewActivities.WallpaperViewActivity;
import com.jalsano.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.server.WallpaperServer;

/** Favourites with the profile header, changing the profile picture, downloads. */
public class FavouritesJobsTest extends AppTest {

    /** Signs alice in the way e-mail sign-in stores her. */
    public static void signIn() {
        // Each call builds a fresh SessionManager on the application context. The values set here
        // are the ones the screens later read back, so a test that needs a different value
        // overwrites it after this call.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setLoggedIn(true);
        session.setUserId("1");
        session.setUserName("Alice Artist");
        session.setUserEmail("alice@example.com");
        session.setPhone("5550101");
        // The image is stored as a relative path. After an upload, the session must instead hold
        // the server URL joined to the new path.
        session.setProfileImage("images/u1.png");
    }

    public static void idle() {
        // Runs the main-looper tasks that are due now, without moving the clock. This lets posted
        // UI work, such as app-bar offset callbacks or a dialog's button handler, finish before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and starts the activity the click asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        // The click must start an activity; otherwise the intent is null and the next line throws.
        // The class is resolved from the intent's component, so the caller gets the screen the app
        // chose, started with the very intent it sent, extras included.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The favourites screen for a user id, as Home's drawer and the viewers start it. */
    public static FavScrollingActivity favourites(String userId) {
        // Only the "userid" string extra is set. The same screen is used for one's own favourites
        // and for another user's.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavScrollingActivity.class);
        return start(FavScrollingActivity.class, intent.putExtra("userid", userId));
    }

    /** Glide's request for the header picture. */
    public static Request picture(Activity fav) {
        // Glide keeps its request on the target view under its own tag id. The tag is null until a
        // load has begun, which is why the upload test checks for null before calling isComplete.
        return (Request) fav.findViewById(R.id.artistimageiv).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    }

    public static RecyclerView list(FavScrollingActivity fav, Class<?> type) {
        // Returns the first fragment of the given type that the manager holds. Its root view is
        // cast straight to RecyclerView, so that fragment's root view must be the list itself.
        for (Fragment f : fav.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (RecyclerView) f.getView();
            }
        }
        // Throwing an AssertionError makes a tab that is not shown count as a test failure.
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void favouritesShowHeaderAndStoredFavourites() throws Exception {
        signIn();
        // Wallpapers 1 and 2, with files images/w1.png and images/w2.png, are stored before Home
        // starts. The favourites tab therefore has exactly two rows to wait for.
        for (int id = 1; id <= 2; id++) {
            Wallpaper w = new Wallpaper();
            w.id = id;
            w.fileName = "images/w" + id + ".png";
            new FavoritesStore().addFavorite(RuntimeEnvironment.getApplication(), w);
        }
        HomeActivity home = start(HomeActivity.class, null);
        final FavScrollingActivity fav = open(home, R.id.favoritesll);
        // Waits for both the name and the header picture's Glide request, since either may finish
        // last.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(fav, R.id.artistnametv).equals("Alice Artist") && picture(fav).isComplete();
            }
        });
        // the name shows once: the collapsing layout draws no title of its own
        assertNull(((CollapsingToolbarLayout) fav.findViewById(R.id.toolbar_layout)).getTitle());
        assertTrue(visible(fav, R.id.userll));
        assertFalse(visible(fav, R.id.loginbtn));

        // the collapsing title follows the app bar
        AppBarLayout appBar = fav.findViewById(R.id.app_bar);
        Toolbar toolbar = fav.findViewById(R.id.toolbar);
        // Collapsing without animation and then idling lets the offset listener run, so the
        // toolbar carries the name. Expanding again clears it to an empty string, so the name
        // never shows twice.
        appBar.setExpanded(false, false);
        idle();
        assertEquals("Alice Artist", toolbar.getTitle());
        appBar.setExpanded(true, false);
        idle();
        assertEquals("", toolbar.getTitle().toString());

        // stored wallpapers in one tab, no stored GIFs in the other
        final RecyclerView walls = list(fav, FavoriteWallpapersFragment.class);
        // The live tab is checked at once, because with nothing stored its adapter holds zero
        // items. The wallpaper rows appear only after layout, hence the wait that follows.
        assertEquals(0, list(fav, FavoriteLiveWallpapersFragment.class).getAdapter().getItemCount());
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return walls.getChildCount() == 2;
            }
        });
        // Tapping the row at position 1 must start the viewer with the "type" extra 2 and the
        // "position" extra 1. Favourites must also finish itself.
        walls.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.wallpaperimage).performClick();
        Intent viewer = shadowOf(fav).getNextStartedActivity();
        assertEquals(WallpaperViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("type", 0));
        assertEquals(1, viewer.getIntExtra("position", 0));
        assertTrue(fav.isFinishing());
    }

    @Test
    public void signedOutFavouritesShowLoginAndLeaveHomeShown() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        // The toast count is taken before opening, so the later check proves that the signed-out
        // load raised no toast, whatever earlier screens showed.
        final int toasts = ShadowToast.shownToastCount();
        FavScrollingActivity fav = open(home, R.id.favoritesll);
        assertTrue(visible(fav, R.id.loginbtn));
        assertFalse(visible(fav, R.id.userll));
        // no profile for id 0: an empty list, the header stays as laid out
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once anything is logged under that tag. Only after that are the
                // unchanged toast count and the empty name meaningful.
                return !ShadowLog.getLogsForTag("resssponse").isEmpty();
            }
        });
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals("", text(fav, R.id.artistnametv));
        // Home's container stays visible, so opening favourites signed out leaves the home screen
        // in place.
        assertTrue(visible(home, R.id.container));
        fav.findViewById(R.id.loginbtn).performClick();
        assertEquals(LoginActivity.class.getName(), next(fav));
    }

    @Test
    public void ownPictureIsUploadedAndHeaderReloaded() throws Exception {
        signIn();
        // A phone number different from signIn's is stored, so the server record can show that the
        // upload also sent the session's fields.
        new SessionManager(RuntimeEnvironment.getApplication()).setPhone("5550199");
        final FavScrollingActivity fav = favourites("1");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return picture(fav) != null && picture(fav).isComplete();
            }
        });
        // The first request is kept so that the wait below can tell the reload after the upload
        // from the first load, by reference.
        final Request before = picture(fav);
        fav.findViewById(R.id.artistimageiv).performClick();
        // The picture click starts a chooser for a result. The GET_CONTENT intent for images sits
        // inside it as EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(fav).getNextStartedActivityForResult();
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A real file on disk is returned as the picked image, so the upload has bytes to send.
        Uri picked = Uri.fromFile(new File("stubs/data/images/w1.png").getAbsoluteFile());
        // Answering the chooser's own intent with RESULT_OK delivers the file URI to the
        // activity's result handler, as if the user had chosen that file.
        shadowOf(fav).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "Profile updated".equals(toast()) && picture(fav) != before && picture(fav).isComplete();
            }
        });
        String image = WallpaperServer.find(server.users, "id", "1").get("image").getAsString();
        // The test does not know the rest of the generated name, so only the prefix
        // images/profile_1_ is checked. The same name must also be a key in the server's uploads.
        assertTrue(image, image.startsWith("images/profile_1_"));
        assertTrue(server.uploads.containsKey(image));
        assertEquals(server.url() + image, new SessionManager(fav).getProfileImage());
        // the user's fields went along
        assertEquals("5550199", WallpaperServer.str(WallpaperServer.find(server.users, "id", "1"), "phone"));
    }

    @Test
    public void someoneElsesPictureStartsNoPicker() throws Exception {
        signIn();
        final FavScrollingActivity fav = favourites("2");
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(fav, R.id.artistnametv).equals("Bob Painter");
            }
        });
        fav.findViewById(R.id.artistimageiv).performClick();
        // For another user's favourites, clicking the picture starts no activity at all.
        assertNull(shadowOf(fav).getNextStartedActivity());
    }

    /** Files saved in the app's folder, in the order the folder lists them. */
    public static File[] saved(String... names) throws Exception {
        // The folder is named after the app_name string and lives under external storage. mkdirs
        // leaves an existing folder as it is.
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        folder.mkdirs();
        for (String name : names) {
            // A name ending in .gif gets a copy of the stub GIF, and any other name gets the stub
            // PNG. Files.copy is called without a replace option, so repeating a name within one
            // test throws, because the target already exists.
            Files.copy(new File(name.endsWith(".gif") ? "stubs/data/gifs/g1.gif" : "stubs/data/images/w1.png").toPath(), new File(folder, name).toPath());
        }
        // listFiles gives the file system's order. That is why callers index into this array
        // rather than rely on the order of the names passed in.
        return folder.listFiles();
    }

    public static RecyclerView rows(final DownloadActivity downloads, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits on the laid-out child count, not the adapter's count, so the rows exist as
                // views and can be clicked.
                return downloads.recyclerView.getChildCount() == count;
            }
        });
        return downloads.recyclerView;
    }

    public static void delete(RecyclerView rows, int position) {
        // Clicking delete opens a confirmation dialog. Pressing its positive button and then
        // idling lets the deletion and the list update run before the caller checks.
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.wallpaperDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void downloadsListNewestFirstAndOpenShareDelete() throws Exception {
        File[] listed = saved("a.jpg", "b.png", "c.gif");
        // newest first is neither the folder's order nor its reverse
        long time = System.currentTimeMillis() / 1000 * 1000 - 60000;
        // Taking listing positions 1, 0 and 2 makes the newest-first order differ from both the
        // listing and its reverse. The checks below can therefore pass only if the screen sorts by
        // time.
        File[] files = {listed[1], listed[0], listed[2]};
        for (int i = 0; i < 3; i++) {
            files[i].setLastModified(time - i * 1000);
        }
        DownloadActivity downloads = open(start(HomeActivity.class, null), R.id.download);
        RecyclerView rows = rows(downloads, 3);
        for (int i = 0; i < 3; i++) {
            // Each DownloadItem's filePath must equal the full path of the file expected at that
            // position.
            assertEquals(files[i].getPath(), ((DownloadItem) downloads.items.get(i)).filePath);
        }

        // Opening a row must send a VIEW intent for that file's URI. Sharing must send a chooser
        // that wraps a SEND intent with the same URI as its stream.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.wallpaperimage).performClick();
        Intent view = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(files[1]), view.getData());

        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.wallpaperShare).performClick();
        Intent share = shadowOf(downloads).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(files[1]), share.getParcelableExtra(Intent.EXTRA_STREAM));

        delete(rows, 1);
        // After the deletion the file is gone from disk and a success toast has shown. Of the two
        // rows left, position 1 now holds files[2], the oldest.
        assertFalse(files[1].exists());
        assertEquals("Operation done Successfully", toast());
        rows(downloads, 2);
        assertEquals(files[2].getPath(), ((DownloadItem) downloads.items.get(1)).filePath);
        assertFalse(visible(downloads, R.id.emptyview));
    }

    @Test
    public void deletingTheLastDownloadShowsTheEmptyView() throws Exception {
        File[] files = saved("only.png");
        DownloadActivity downloads = start(DownloadActivity.class, null);
        // The empty view stays hidden while one file exists and must appear once the last row is
        // deleted.
        assertFalse(visible(downloads, R.id.emptyview));
        delete(rows(downloads, 1), 0);
        assertFalse(files[0].exists());
        rows(downloads, 0);
        assertTrue(visible(downloads, R.id.emptyview));
    }
}
