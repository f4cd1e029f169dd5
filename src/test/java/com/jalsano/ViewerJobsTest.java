/*
 * Tests the full-screen wallpaper and GIF viewers and the live wallpaper service. Before each
 * test, lists loads page 1 of recent and live wallpapers from the test server; tap then puts an
 * app adapter on a plain host activity, taps a row and starts the viewer from the intent the tap
 * fired, so the viewer pages through the same list. Helpers play the system's side: a permission
 * denial, the popup menu, chooser intents, toasts, the saved-files folder and a MediaStore that
 * records inserts. holdTasks and runHeld hold AsyncTask work back so several taps land before any
 * download runs, showing whether each task kept its own page.
 */
package com.jalsano;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalsano.Activities.EditActivity;
import com.jalsano.Activities.FavScrollingActivity;
import com.jalsano.Activities.ScrollingActivity;
import com.jalsano.Utilities.AleaService;
import com.jalsano.ViewActivities.GIFViewActivity;
import com.jalsano.ViewActivities.TrendingGIFViewActivity;
import com.jalsano.ViewActivities.TrendingWallpaperViewActivity;
import com.jalsano.ViewActivities.WallpaperViewActivity;
import com.jalsano.app.R;

import app.adapter.GifAdapter;
import app.adapter.GifAdapter2;
import app.adapter.WallpaperAdapter;
import app.adapter.WallpaperAdapter2;
import app.ads.api.ApiConfig;
import app.core.api.ApiClient;
import app.core.api.WallpaperApi;
import app.core.favorites.FavoriteStore;
import app.core.favorites.FavoritesStore;
import app.core.model.Wallpaper;
import app.model.GalleryItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import stubs.server.WallpaperServer;

/** Wallpaper and live-wallpaper viewers opened by a tap in a list, and the live wallpaper. */
public class ViewerJobsTest extends AppTest {

    /**
     * JUnit makes a fresh instance for each test, so these fields, including the host activity,
     * are rebuilt every test.
     */
    Context app = org.robolectric.RuntimeEnvironment.getApplication();
    /**
     * Where downloads are expected to land; saved and savedFirstTwo read it.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "Wallpapers");
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
    List<Wallpaper> walls;
    List<GalleryItem> gifs;

    /**
     * Fetched through the app's own ApiClient, so the lists hold exactly what the viewers receive.
     */
    @Before
    public void lists() throws Exception {
        WallpaperApi api = ApiClient.getClient().create(WallpaperApi.class);
        walls = api.getRecentWallpapers(ApiConfig.APP_KEY, 1).execute().body().wallpapers;
        gifs = api.getLiveWallpapers(ApiConfig.APP_KEY, 1).execute().body().liveWallpapers;
        // a phone keeps Downloads in its external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Downloads must exist before a viewer writes into it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        // FileProvider caches its roots statically, past one test's storage
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /**
     * Shows the list adapter on the host screen, scrolls it down and back and refreshes it (binding
     * rows again), taps a row and opens the viewer the tap starts, whose pages are the list's.
     */
    <T extends Activity> T tap(RecyclerView.Adapter<?> adapter, final int row, Class<T> viewer) throws Exception {
        // Three columns, as the app's grids use.
        final RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new GridLayoutManager(host, 3));
        // With no view cache, rows scrolled off go back through the recycled pool and are bound
        // again when they return, which is what the scroll below exercises.
        list.setItemViewCacheSize(0);
        list.setAdapter(adapter);
        host.setContentView(list);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(row) != null;
            }
        });
        // Down and back by 5000 pixels pushes the visible rows off screen and rebinds them.
        list.scrollBy(0, 5000);
        list.scrollBy(0, -5000);
        adapter.notifyDataSetChanged();
        // Idling the main looper runs the pending layout so the row is bound before its click.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.wallpaperimage).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(viewer.getName(), intent.getComponent().getClassName());
        T shown = start(viewer, intent);
        // The viewer pages through the whole list, not just the row tapped.
        assertEquals(adapter.getItemCount(), ((ViewPager) shown.findViewById(R.id.viewPager1)).getAdapter().getCount());
        return shown;
    }

    /**
     * type is handed to the adapter unchanged; tests pass 1 for a plain list and 2 for the
     * favourites list.
     */
    WallpaperViewActivity wallpaperViewer(List<Wallpaper> items, int type, int row) throws Exception {
        WallpaperAdapter adapter = new WallpaperAdapter(host, type);
        adapter.addItems(items);
        return tap(adapter, row, WallpaperViewActivity.class);
    }

    /** AsyncTask work waits here until runHeld, so that taps can come first. */
    final List<Runnable> held = new ArrayList<>();

    /**
     * Replaces the executor that paused AsyncTasks use, so tasks queue in held instead of running.
     */
    void holdTasks() {
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable task) {
                held.add(task);
            }
        });
    }

    void runHeld() {
        while (!held.isEmpty()) held.remove(0).run();
        // Tasks run in the order queued, including any queued while the loop runs; idling
        // afterwards delivers the results they posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A denial the user asked not to be asked about again comes back at once: no new request. */
    static void deniedForGood(Activity viewer) {
        // Clearing the flag lets the activity accept another request, so if the viewer did ask
        // again the shadow would record it and assertSame would fail.
        ReflectionHelpers.setField(viewer, "mHasCurrentPermissionsRequest", false);
        ShadowActivity.PermissionsRequest asked = shadowOf(viewer).getLastRequestedPermission();
        viewer.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(viewer).getLastRequestedPermission());
    }

    /** Opens the viewer's popup menu and picks an item. */
    static void menu(Activity viewer, int itemId) {
        viewer.findViewById(R.id.menuiv).performClick();
        // The popup is shown through the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) shadowOf(viewer.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every row whose id matches is clicked; when none matches, nothing happens.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
            }
        }
    }

    static Intent waitFor(final Activity a, final String action) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Only the head of the started-activity queue is checked, so intents started
                // earlier must already be consumed.
                Intent started = shadowOf(a).peekNextStartedActivity();
                return started != null && action.equals(started.getAction());
            }
        });
        // peek leaves the intent queued; this call takes it off.
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent chosen(Activity a) throws Exception {
        // The viewers wrap their intent in a chooser; the intent inside carries the action and
        // data tested.
        return waitFor(a, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static void waitToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // toast() gives the latest toast, so an earlier toast with the same text already
                // counts; tests reset toasts between two waits for the same text.
                return text.equals(toast());
            }
        });
    }

    /** The one file saved into the app's folder. */
    File saved() throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // list() is null until the folder exists; waiting for exactly one entry also rules
                // out stray files.
                return folder.list() != null && folder.list().length == 1;
            }
        });
        return folder.listFiles()[0];
    }

    int downloads(Wallpaper w) {
        // The server's stored count changes with each download, unlike the value in the list
        // fetched before the test.
        return WallpaperServer.find(server.wallpapers, "id", "" + w.id).get("downloads").getAsInt();
    }

    static Bitmap picture(String fileName) throws Exception {
        // The path is relative to the working directory in which the tests run.
        return BitmapFactory.decodeStream(new FileInputStream(new File("stubs/data", fileName)));
    }

    /** Waits until Glide shows the drawable res (told by its colour) in the view. */
    void waitDrawn(final ImageView view, int res) throws Exception {
        // One pixel tells the two drawables apart only where they differ at (1, 1).
        final int colour = BitmapFactory.decodeResource(app.getResources(), res).getPixel(1, 1);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return view.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) == colour;
            }
        });
    }

    /**
     * A phone's MediaStore before Android 10 took a row's file (_data) from the app; Robolectric's
     * refuses it, as Android 10 does. Here inserts are only recorded and rows 1, 2 take pictures.
     */
    void legacyMediaStore() {
        // Registering null removes any MediaStore provider, so inserts fall through to the
        // resolver shadow, which records them.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        for (int row = 1; row < 3; row++) {
            // Inserts come back numbered from row 1: in the set-and-share test the set-as picture
            // takes row 1 and the shared one row 2.
            shadowOf(app.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(EXTERNAL_CONTENT_URI, row), new ByteArrayOutputStream());
        }
    }

    @Test
    public void wallpaperViewerFollowsPagesDownloadsAndOpensEditAndArtist() throws Exception {
        WallpaperViewActivity viewer = wallpaperViewer(walls, 1, 1);
        // The name view shows the name and artist name run together, and the download view shows
        // the description.
        assertEquals(walls.get(1).name + walls.get(1).artistName, text(viewer, R.id.imagenametv));
        assertEquals(walls.get(1).description, text(viewer, R.id.downloadtv));
        viewer.viewPager.setCurrentItem(2);
        assertEquals(walls.get(2).name + walls.get(2).artistName, text(viewer, R.id.imagenametv));

        viewer.editButton.performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the URL of the page now shown (2), not of the row tapped (1).
        assertEquals(ApiConfig.imageBaseUrl + walls.get(2).fileName, edit.getStringExtra("FINAL_URI"));
        viewer.imageNameText.performClick();
        Intent artist = shadowOf(viewer).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals(walls.get(2).userId, artist.getStringExtra("userid"));

        viewer.downloadButton.performClick();
        waitToast("Image Saved to Gallery");
        assertTrue(saved().getName().matches("Image-\\d+\\.jpg"));
        // One download raises the server's count by exactly one.
        assertEquals(walls.get(2).downloads + 1, downloads(walls.get(2)));
    }

    /**
     * Native graphics give real pixels, so decoded pictures can be compared with sameAs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperViewerSetsAndSharesThePageShown() throws Exception {
        legacyMediaStore();
        WallpaperViewActivity viewer = wallpaperViewer(walls, 1, 0);
        // The set-as button opens the choice of screens; the home-screen choice starts the
        // system's set-as chooser.
        viewer.setAsButton.performClick();
        viewer.layoutWallpaper.performClick();
        Intent setAs = chosen(viewer);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(EXTERNAL_CONTENT_URI + "/1", setAs.getData().toString());
        menu(viewer, R.id.menu_share);
        Intent share = chosen(viewer);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(EXTERNAL_CONTENT_URI + "/2", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        viewer.viewPager.setCurrentItem(1);
        viewer.layoutLock.performClick();
        waitToast("Wallpaper Applied");
        WallpaperManager wm = WallpaperManager.getInstance(app);
        // The lock choice sets the lock screen only, with the picture of the page shown (1).
        assertTrue(picture(walls.get(1).fileName).sameAs(shadowOf(wm).getBitmap(FLAG_LOCK)));
        assertNull(shadowOf(wm).getBitmap(FLAG_SYSTEM));
        // Without a reset, the earlier "Wallpaper Applied" toast would satisfy the next wait at
        // once.
        ShadowToast.reset();
        viewer.layoutBoth.performClick();
        waitToast("Wallpaper Applied");
        assertTrue(picture(walls.get(1).fileName).sameAs(shadowOf(wm).getBitmap(FLAG_SYSTEM)));
    }

    @Test
    public void wallpaperViewerAsksForStorage() throws Exception {
        WallpaperViewActivity viewer = wallpaperViewer(walls, 1, 0);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The viewer asks for storage as soon as it opens.
        assertEquals(storage[0], shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        // the system has answered the pending request (one at a time)
        ReflectionHelpers.setField(viewer, "mHasCurrentPermissionsRequest", false);
        viewer.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission required\nto save images & videos", toast());
        // A second denial shows no new request.
        deniedForGood(viewer);
        viewer.onRequestPermissionsResult(0, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Storage Permission Granted", toast());
    }

    @Test
    public void favouritesAddOnceAndRemoveFromFavouritesList() throws Exception {
        // Favourites persist through the store, so a new store reads what the viewer saved.
        FavoritesStore store = new FavoritesStore();
        WallpaperViewActivity viewer = wallpaperViewer(walls, 1, 2);
        menu(viewer, R.id.menu_add_fav);
        viewer.viewPager.setCurrentItem(4);
        // Adding the same page twice leaves one entry and shows the duplicate toast.
        menu(viewer, R.id.menu_add_fav);
        menu(viewer, R.id.menu_add_fav);
        assertEquals("Already Added in Collection", toast());
        List<Wallpaper> favourites = store.getFavorites(app);
        assertEquals(2, favourites.size());
        // Entries keep the order added: index 0 is page 2, index 1 is page 4.
        assertEquals(walls.get(4).id, favourites.get(1).id);

        // opened from the favourites list (type 2) the menu removes the page shown
        viewer = wallpaperViewer(favourites, 2, 1);
        // Row 1 of the favourites list is page 4's wallpaper, so only page 2's entry stays.
        menu(viewer, R.id.menu_add_fav);
        assertEquals("Removed from Collection", toast());
        assertEquals(1, store.getFavorites(app).size());
        assertEquals(walls.get(2).id, store.getFavorites(app).get(0).id);
        assertEquals(FavScrollingActivity.class.getName(), next(viewer));
        // After a removal the viewer reopens the favourites screen and closes itself.
        assertTrue(viewer.isFinishing());

        FavoriteStore gifStore = new FavoriteStore();
        gifStore.addFavorite(app, gifs.get(3));
        gifStore.addFavorite(app, gifs.get(1));
        // Type 2 marks the GIF list as favourites, so the menu removes as well.
        GifAdapter adapter = new GifAdapter(host, 2);
        adapter.addItems(gifStore.getFavorites(app));
        GIFViewActivity gifViewer = tap(adapter, 1, GIFViewActivity.class);
        menu(gifViewer, R.id.menu_add_fav);
        assertEquals(1, gifStore.getFavorites(app).size());
        // Row 1 is gifs[1], so gifs[3], added first, is what remains.
        assertEquals(gifs.get(3).id, gifStore.getFavorites(app).get(0).id);
        assertEquals(FavScrollingActivity.class.getName(), next(gifViewer));
    }

    @Test
    public void trendingWallpaperViewerFollowsPagesAndDownloads() throws Exception {
        WallpaperAdapter2 adapter = new WallpaperAdapter2(host);
        adapter.addItems(walls);
        TrendingWallpaperViewActivity viewer = tap(adapter, 3, TrendingWallpaperViewActivity.class);
        // The storage request is refused and stays refused, yet downloads still save.
        deniedForGood(viewer);
        assertEquals(walls.get(3).name + walls.get(3).artistName, text(viewer, R.id.imagenametv));
        viewer.viewPager.setCurrentItem(1);
        // Moving to page 1 updates the labels from that page.
        assertEquals(walls.get(1).description, text(viewer, R.id.downloadtv));
        viewer.downloadButton.performClick();
        waitToast("Image Saved to Gallery");
        saved();
        assertEquals(walls.get(1).downloads + 1, downloads(walls.get(1)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gifViewerDownloadsFavouritesAndSetsLiveWallpaper() throws Exception {
        GifAdapter adapter = new GifAdapter(host, 1);
        adapter.addItems(gifs);
        GIFViewActivity viewer = tap(adapter, 1, GIFViewActivity.class);
        deniedForGood(viewer);
        assertEquals(gifs.get(1).name, text(viewer, R.id.imagenametv));
        // The GIF viewer shows the download count rather than a description.
        assertEquals("" + gifs.get(1).downloads, text(viewer, R.id.downloadtv));
        waitDrawn(viewer.favoriteIcon, R.drawable.unfavimage);

        legacyMediaStore();
        viewer.gifDownloadIcon.performClick();
        waitToast("Gif save into gallery");
        assertTrue(saved().getName().startsWith(gifs.get(1).name));
        // The recorded insert names the saved file's full path in the _data column.
        assertEquals(saved().getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));

        viewer.favoriteIcon.performClick();
        // Each tap flips both the stored favourite and the icon.
        waitDrawn(viewer.favoriteIcon, R.drawable.favimage);
        assertEquals(gifs.get(1).id, new FavoriteStore().getFavorites(app).get(0).id);
        viewer.favoriteIcon.performClick();
        waitDrawn(viewer.favoriteIcon, R.drawable.unfavimage);
        assertEquals(0, new FavoriteStore().getFavorites(app).size());

        viewer.setWallpaperIcon.performClick();
        liveWallpaperPicked(viewer);
    }

    /** Page 0 and 1 are tapped before either download runs; page 2's picture is missing. */
    void downloadThreePages(ViewPager pages, View download) throws Exception {
        // With tasks held, all three taps land before any download runs, so each task must use the
        // page it was started on.
        for (int page = 0; page < 3; page++) {
            pages.setCurrentItem(page);
            download.performClick();
        }
        runHeld();
    }

    /** The saved GIFs, each named after its own page; the missing one saved nothing. */
    void savedFirstTwo() throws Exception {
        String[] names = folder.list();
        // Sorted so the check does not depend on the order the file system lists entries.
        Arrays.sort(names);
        assertEquals(2, names.length);
        assertTrue(names[0].startsWith(gifs.get(0).name) && names[1].startsWith(gifs.get(1).name));
        // Only the two pages with pictures were inserted into the media store.
        assertEquals(2, shadowOf(app.getContentResolver()).getInsertStatements().size());
        // Emptied so the next run of downloads starts from a bare folder.
        for (File f : folder.listFiles()) f.delete();
    }

    @Test
    public void gifDownloadsSaveTheirOwnPageOrNothing() throws Exception {
        // Page 2's GIF now points at a file the server lacks.
        gifs.get(2).fileName = "gifs/none.gif";
        legacyMediaStore();
        holdTasks();
        // The instance initializer fills the adapter before it is shown.
        TrendingGIFViewActivity trending = tap(new GifAdapter2(host) {{ addItems(gifs); }}, 0, TrendingGIFViewActivity.class);
        downloadThreePages(trending.viewPager, trending.gifDownloadImage);
        savedFirstTwo();
        // Cleared so the second count covers only the featured viewer's inserts.
        shadowOf(app.getContentResolver()).getInsertStatements().clear();
        GIFViewActivity featured = tap(new GifAdapter(host, 1) {{ addItems(gifs); }}, 0, GIFViewActivity.class);
        downloadThreePages(featured.viewPager, featured.gifDownloadIcon);
        savedFirstTwo();
    }

    /** Taps each button, then the menu's share, and lets the tasks they start run. */
    void tapThenShare(Activity viewer, View... buttons) {
        // All taps and the share happen before any held task runs.
        for (View button : buttons) button.performClick();
        menu(viewer, R.id.menu_share);
        runHeld();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void failedDownloadsSaveSetAndShareNothing() throws Exception {
        // Page 0's picture is missing, so every download, set and share on that page fails.
        walls.get(0).fileName = "images/none.png";
        holdTasks();
        WallpaperViewActivity viewer = wallpaperViewer(walls, 1, 0);
        tapThenShare(viewer, viewer.downloadButton, viewer.layoutWallpaper, viewer.layoutLock, viewer.layoutBoth);
        TrendingWallpaperViewActivity trending = tap(new WallpaperAdapter2(host) {{ addItems(walls); }}, 0, TrendingWallpaperViewActivity.class);
        tapThenShare(trending, trending.downloadButton, trending.layoutWallpaper, trending.layoutLock, trending.layoutBoth);
        // Failures show neither success toast, and no file is written into the folder.
        assertFalse(ShadowToast.showedToast("Wallpaper Applied") || ShadowToast.showedToast("Image Saved to Gallery"));
        assertEquals(null, folder.list());

        // a picture that the media store does not take is neither set as nor shared
        Robolectric.setupContentProvider(EditorJobsTest.Gallery.class, "media").refusing = true;
        // Page 1's picture exists, so the fetch succeeds and only the media-store insert is
        // refused.
        viewer.viewPager.setCurrentItem(1);
        trending.viewPager.setCurrentItem(1);
        tapThenShare(viewer, viewer.layoutWallpaper);
        tapThenShare(trending, trending.layoutWallpaper);
        for (Activity a : new Activity[]{viewer, trending}) {
            Intent started;
            // Every started intent is drained; none may be a chooser.
            while ((started = shadowOf(a).getNextStartedActivity()) != null) {
                assertNotEquals(Intent.ACTION_CHOOSER, started.getAction());
            }
        }
    }

    void liveWallpaperPicked(Activity viewer) throws Exception {
        // The picker must name the app's own live wallpaper service.
        Intent pick = waitFor(viewer, WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        assertEquals(new ComponentName(app, AleaService.class), pick.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        String path = app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getString("filepath", null);
        // The GIF is stored to a file whose path goes in the preferences, where the service reads
        // it.
        assertTrue(new File(path).length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void trendingGifViewerSharesFavouritesAndSetsLiveWallpaper() throws Exception {
        GifAdapter2 adapter = new GifAdapter2(host);
        adapter.addItems(gifs);
        TrendingGIFViewActivity viewer = tap(adapter, 0, TrendingGIFViewActivity.class);
        deniedForGood(viewer);
        viewer.viewPager.setCurrentItem(2);
        assertEquals(gifs.get(2).name, text(viewer, R.id.imagenametv));

        menu(viewer, R.id.menu_share);
        Intent share = chosen(viewer);
        assertEquals("image/gif", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared file goes through the app's FileProvider authority.
        assertEquals("com.jalsano.app.com.webdezarsus.provider", uri.getAuthority());

        FavoriteStore store = new FavoriteStore();
        store.addFavorite(app, gifs.get(0));
        viewer.favoriteImage.performClick();
        waitDrawn(viewer.favoriteImage, R.drawable.favimage);
        // Favouriting page 2 adds to the existing gifs[0] entry.
        assertEquals(2, store.getFavorites(app).size());
        // the one with this id goes, not the first
        viewer.favoriteImage.performClick();
        // The entry with page 2's id is removed.
        waitDrawn(viewer.favoriteImage, R.drawable.unfavimage);
        assertEquals(1, store.getFavorites(app).size());
        assertEquals(gifs.get(0).id, store.getFavorites(app).get(0).id);

        viewer.setAsWallpaperButton.performClick();
        // The trending viewer also opens the live wallpaper picker.
        liveWallpaperPicked(viewer);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void liveWallpaperDrawsStoredGifWhileVisible() throws Exception {
        File gif = new File("stubs/data/gifs/g2.gif");
        // commit writes synchronously, so the engine reads this path when it starts drawing.
        app.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).edit().putString("filepath", gif.getAbsolutePath()).commit();
        final Bitmap screen = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        // An array so the anonymous holder can count frames in a final variable.
        final int[] frames = {0};
        final ShadowSurfaceView.FakeSurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                return new Canvas(screen);
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                frames[0]++;
            }
        };
        // The engine draws on whatever surface holder it is given; this one draws into the bitmap
        // and counts each post.
        AleaService.GifEngine engine = Robolectric.setupService(AleaService.class).new GifEngine() {
            @Override
            public android.view.SurfaceHolder getSurfaceHolder() {
                return holder;
            }
        };
        engine.onVisibilityChanged(true);
        // The first frame is drawn at once on becoming visible; (45, 80) is the centre of the 90
        // by 160 screen.
        assertEquals(picture("gifs/g2.gif").getPixel(45, 80), screen.getPixel(45, 80));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // At least four posts, counting the first, in 200 ms of looper time show the engine keeps
        // scheduling frames.
        assertTrue(frames[0] >= 4);
        engine.onVisibilityChanged(false);
        int shown = frames[0];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Once hidden, no further frame is posted.
        assertEquals(shown, frames[0]);
    }
}
