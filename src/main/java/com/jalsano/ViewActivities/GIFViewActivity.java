/*
 * Shows the GIF list held in GifAdapter's static items in a swipeable carousel and lets the user
 * favorite, download, share or set the current GIF as a live wallpaper. onCreate reads a start
 * position and a screen type from the intent, wires every button and popup menu, and keeps the
 * name, download count and favorite icon in step with the selected page. Each action reads
 * viewPager.getCurrentItem() at tap time and builds the file URL from ApiConfig.baseUrl plus the
 * item's fileName. Network work runs in AsyncTasks: a download ends in saveGif writing to an app
 * folder, while the wallpaper and share tasks write a temp file to Downloads, record its path
 * under "filepath" in "my_prefs", then open the wallpaper picker or a share chooser. Storage write
 * permission is checked at start and requested with request code 0.
 */
package com.jalsano.ViewActivities;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.adapter.GifAdapter;
import app.ads.api.ApiConfig;
import app.core.utils.SessionManager;
import app.core.favorites.FavoriteStore;
import app.model.GalleryItem;
import app.core.paging.CarouselPagerHelper;

import com.bumptech.glide.Glide;
import com.jalsano.Activities.FavScrollingActivity;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.SplashActivity;
import com.jalsano.Utilities.AleaService;
import com.jalsano.app.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Public fields hold view references and state shared between the listeners and the inner task
 * classes, which read editor, downloadUrl and imageName directly.
 */
public class GIFViewActivity extends AppCompatActivity {
    public LinearLayout bottomLayout;
    public ImageView menuIcon;
    public TextView nameText;
    public TextView downloadText;
    public ImageView closeIcon;
    public ImageView backgroundImage;
    public ImageView downloadIcon;
    public ImageView setWallpaperIcon;
    /**
     * Start index into GifAdapter.items from the intent; the listeners declare their own local
     * from viewPager.getCurrentItem(), so they act on the page shown rather than this initial
     * value.
     */
    public int position;
    public SharedPreferences prefs;
    /**
     * One editor, reused by both SetWallpaperTask and ShareTask to store the latest temp file path
     * under "filepath".
     */
    public SharedPreferences.Editor editor;
    public ImageView gifDownloadIcon;
    public ImageView favoriteIcon;
    public FavoriteStore favoriteStore;
    /**
     * Set by the download tap or menu entry just before execute; DownloadTask.onPreExecute copies
     * it, so later changes do not reach a task already started.
     */
    public String downloadUrl;
    public String imageName;
    /**
     * Created with the activity in PENDING state. An AsyncTask may be executed only once, so
     * callers replace it with a fresh one whenever its status is RUNNING or FINISHED before
     * calling execute.
     */
    public DownloadTask downloadTask = newDownloadTask();
    /**
     * 1 (the intent default) selects the normal popup menu and 2 the remove menu; any other value
     * makes the menu icon do nothing beyond the ad check.
     */
    public int type;
    public CarouselPagerHelper pagerHelper;
    public ViewPager viewPager;

    @Override
    public void onBackPressed() {
        // Cleared before leaving so the static flag on HomeActivity is false when that screen
        // comes back; finish is called after the superclass handling.
        HomeActivity.refreshOnRestart = false;
        super.onBackPressed();
        finish();
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gif_view);
        bottomLayout = findViewById(R.id.bottomll);
        RelativeLayout topll = findViewById(R.id.toprl);
        downloadIcon = findViewById(R.id.downloadiv);
        favoriteStore = new FavoriteStore();
        // Preferences file shared with the inner tasks, which leave the temp GIF path here under
        // "filepath".
        prefs = getSharedPreferences("my_prefs", MODE_PRIVATE);
        editor = prefs.edit();
        // A missing grant only triggers the request; the layout setup below goes on regardless of
        // the answer.
        checkStoragePermission();
        // Both extras fall back to defaults: page 0 and menu type 1.
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 1);
        viewPager = findViewById(R.id.viewPager1);
        setWallpaperIcon = findViewById(R.id.setaswallpaper);
        nameText = findViewById(R.id.imagenametv);
        downloadText = findViewById(R.id.downloadtv);
        closeIcon = findViewById(R.id.closeiv);
        menuIcon = findViewById(R.id.menuiv);
        backgroundImage = findViewById(R.id.bgimageiv);
        gifDownloadIcon = findViewById(R.id.gifdownloadiv);
        favoriteIcon = findViewById(R.id.favoriteiv);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(closeIcon);
                AdManager.maybeShowAd(GIFViewActivity.this);
                onBackPressed();
            }
        });
        // The same static adapter backs the helper and the pager, so the helper, used as page
        // transformer with scaling enabled, works over exactly the pages shown.
        pagerHelper = new CarouselPagerHelper(viewPager, GifAdapter.pagerAdapter);
        viewPager.setAdapter(GifAdapter.pagerAdapter);
        viewPager.setPageTransformer(false, pagerHelper);
        // Keeps three pages on each side of the current one alive, so nearby GIFs do not reload on
        // short swipes.
        viewPager.setOffscreenPageLimit(3);
        pagerHelper.setScalingEnabled(true);
        // items.get(position) below throws if position is outside the static list, for example an
        // empty list with the default 0.
        viewPager.setCurrentItem(position);
        nameText.setText(String.valueOf(GifAdapter.items.get(position).name + ""));
        downloadText.setText(GifAdapter.items.get(position).downloads + "");
        // The page listener is attached only further down, so the first page's labels and favorite
        // icon must be set here.
        if (isFavorite(GifAdapter.items.get(position))) {
            Glide.with(this).load(R.drawable.favimage).into(favoriteIcon);
        } else {
            Glide.with(this).load(R.drawable.unfavimage).into(favoriteIcon);
        }
        Glide.with(this).load(R.color.colorPrimaryDark).into(backgroundImage);
        setWallpaperIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(setWallpaperIcon);
                AdManager.maybeShowAd(GIFViewActivity.this);
                // Reads the page shown at tap time; this local hides the field of the same name.
                int position = viewPager.getCurrentItem();
                GIFViewActivity.SetWallpaperTask setWallpaperTask = new GIFViewActivity.SetWallpaperTask();
                // The URL is the task's single argument and is read back as urls[0] in
                // doInBackground.
                setWallpaperTask.execute(new String[]{ApiConfig.baseUrl + GifAdapter.items.get(position).fileName});
            }
        });
        // Refreshes each per-page label and the favorite icon on every page change, and makes the
        // bottom bar, menu and download views visible again.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                AdManager.maybeShowAd(GIFViewActivity.this);
                nameText.setText(String.valueOf(GifAdapter.items.get(position).name));
                downloadText.setText(GifAdapter.items.get(position).downloads + "");
                bottomLayout.setVisibility(View.VISIBLE);
                menuIcon.setVisibility(View.VISIBLE);
                downloadText.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.VISIBLE);
                Glide.with(GIFViewActivity.this).load(R.color.colorPrimaryDark).into(backgroundImage);

                if (isFavorite(GifAdapter.items.get(position))) {
                    Glide.with(GIFViewActivity.this).load(R.drawable.favimage).into(favoriteIcon);
                } else {
                    Glide.with(GIFViewActivity.this).load(R.drawable.unfavimage).into(favoriteIcon);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        gifDownloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.maybeShowAd(GIFViewActivity.this);
                SplashActivity.disablefor1sec(gifDownloadIcon);
                int position = viewPager.getCurrentItem();
                String url = ApiConfig.baseUrl + (GifAdapter.items.get(position).fileName);
                // Encodes spaces only, e.g. "my cat.gif" becomes "my%20cat.gif"; other characters
                // pass through unchanged.
                url = url.replace(" ", "%20");
                downloadUrl = url;
                imageName = GifAdapter.items.get(position).name;
                // Reuses the task only while it has never run; a running or finished task is
                // replaced, since executing the same AsyncTask twice throws IllegalStateException.
                if (downloadTask.getStatus() != AsyncTask.Status.PENDING) {
                    downloadTask = newDownloadTask();
                }
                // downloadUrl and imageName must already be set here, because onPreExecute copies
                // them synchronously inside execute.
                downloadTask.execute();
            }
        });
        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.maybeShowAd(GIFViewActivity.this);
                SplashActivity.disablefor1sec(favoriteIcon);
                int position = viewPager.getCurrentItem();
                // The favorites list is only searched after isFavorite confirms a match by id, so
                // favoriteIndex normally ends up as a real index.
                if (isFavorite(GifAdapter.items.get(position))) {

                    // Linear search by id over the list returned by getFavorites; the first match
                    // wins.
                    GalleryItem item = GifAdapter.items.get(position);
                    // index of the item in the stored favorites, -1 when not found
                    int favoriteIndex = -1;
                    ArrayList<GalleryItem> items = favoriteStore.getFavorites(GIFViewActivity.this);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).id == item.id) {
                            Log.e("posss", "" + i);
                            favoriteIndex = i;

                            break;
                        }
                    }
                    // The icon is switched before the store is updated; removeFavorite receives
                    // the index found above.
                    Glide.with(GIFViewActivity.this).load(R.drawable.unfavimage).into(favoriteIcon);
                    favoriteStore.removeFavorite(GIFViewActivity.this, favoriteIndex);
                    Log.e("positionsss", favoriteIndex + " ");

                } else {

                    // Once stored, isFavorite finds the item by id on later page changes and taps.
                    Glide.with(GIFViewActivity.this).load(R.drawable.favimage).into(favoriteIcon);
                    favoriteStore.addFavorite(GIFViewActivity.this, GifAdapter.items.get(position));
                }
            }

        });
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(menuIcon);
                AdManager.maybeShowAd(GIFViewActivity.this);
                if (type == 1) {
                    PopupMenu popupMenu = new PopupMenu(GIFViewActivity.this, menuIcon);
                    popupMenu.inflate(R.menu.popupmenu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // Adds only when no stored favorite has the same id, so choosing
                                // it twice does not create a duplicate.
                                case R.id.menu_add_fav:
                                    int position = viewPager.getCurrentItem();
                                    AdManager.maybeShowAd(GIFViewActivity.this);
                                    if (isFavorite(GifAdapter.items.get(position))) {
                                        Toast.makeText(GIFViewActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();
                                    } else {
                                        favoriteStore.addFavorite(GIFViewActivity.this, GifAdapter.items.get(position));
                                    }
                                    return true;
                                case R.id.menu_download:
                                    int position1 = viewPager.getCurrentItem();
                                    AdManager.maybeShowAd(GIFViewActivity.this);
                                    String url = ApiConfig.baseUrl + (GifAdapter.items.get(position1).fileName);
                                    url = url.replace(" ", "%20");
                                    downloadUrl = url;
                                    imageName = GifAdapter.items.get(position1).name;
                                    if (downloadTask.getStatus() != AsyncTask.Status.PENDING) {
                                        downloadTask = newDownloadTask();
                                    }
                                    downloadTask.execute();

                                    return true;

                                case R.id.menu_setas:
                                    int position2 = viewPager.getCurrentItem();
                                    AdManager.maybeShowAd(GIFViewActivity.this);
                                    GIFViewActivity.SetWallpaperTask setWallpaperTask1 = new GIFViewActivity.SetWallpaperTask();
                                    setWallpaperTask1.execute(new String[]{ApiConfig.baseUrl + GifAdapter.items.get(position2).fileName});
                                    return true;
                                case R.id.menu_share:
                                    int position3 = viewPager.getCurrentItem();
                                    AdManager.maybeShowAd(GIFViewActivity.this);
                                    GIFViewActivity.ShareTask shareTask1 = new GIFViewActivity.ShareTask();
                                    shareTask1.execute(new String[]{ApiConfig.baseUrl + GifAdapter.items.get(position3).fileName});
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popupMenu.show();
                } else if (type == 2) {
                    AdManager.maybeShowAd(GIFViewActivity.this);
                    PopupMenu popupMenu = new PopupMenu(GIFViewActivity.this, menuIcon);
                    popupMenu.inflate(R.menu.popupmenu_remove);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_add_fav:

                                    int position = viewPager.getCurrentItem();
                                    // Removes by the pager index, then opens FavScrollingActivity
                                    // and finishes this screen.
                                    favoriteStore.removeFavorite(GIFViewActivity.this, position);
                                    AdManager.maybeShowAd(GIFViewActivity.this);
                                    Intent i = new Intent(GIFViewActivity.this, FavScrollingActivity.class);
                                    // Position extra 1 and the user id as a string are passed on;
                                    // SessionManager.context is assigned before getUserId is
                                    // called.
                                    i.putExtra("position", 1);
                                    SessionManager.context = GIFViewActivity.this;
                                    i.putExtra("userid", "" + SessionManager.getUserId());
                                    startActivity(i);
                                    finish();
                                    return true;
                                case R.id.menu_download:
                                    int position1 = viewPager.getCurrentItem();
                                    AdManager.maybeShowAd(GIFViewActivity.this);
                                    String url = ApiConfig.baseUrl + (GifAdapter.items.get(position1).fileName);
                                    url = url.replace(" ", "%20");
                                    downloadUrl = url;
                                    imageName = GifAdapter.items.get(position1).name;
                                    if (downloadTask.getStatus() != AsyncTask.Status.PENDING) {
                                        downloadTask = newDownloadTask();
                                    }
                                    downloadTask.execute();
                                    return true;
                                case R.id.menu_setas:
                                    int position2 = viewPager.getCurrentItem();
                                    AdManager.maybeShowAd(GIFViewActivity.this);
                                    GIFViewActivity.SetWallpaperTask setWallpaperTask = new GIFViewActivity.SetWallpaperTask();
                                    setWallpaperTask.execute(new String[]{ApiConfig.baseUrl + GifAdapter.items.get(position2).fileName});
                                    return true;
                                case R.id.menu_share:
                                    int position3 = viewPager.getCurrentItem();
                                    AdManager.maybeShowAd(GIFViewActivity.this);
                                    GIFViewActivity.ShareTask shareTask = new GIFViewActivity.ShareTask();
                                    shareTask.execute(new String[]{ApiConfig.baseUrl + GifAdapter.items.get(position3).fileName});
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popupMenu.show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {

        // Code 0 is the only request code this activity uses; other codes go to the superclass.
        switch (requestCode) {
            case 0:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(GIFViewActivity.this, "Storage Permission Granted", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GIFViewActivity.this, "Storage permission required\nto save images & videos", Toast.LENGTH_SHORT).show();
                    // After a denial, permission is requested again unless the user chose not to
                    // be asked again; each new result comes back through this method.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) requestStoragePermission();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Asks only when the permission is not already held; otherwise does nothing.
     */
    public void checkStoragePermission() {
        // check if read write permission is granted or not
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)

                != PackageManager.PERMISSION_GRANTED) {

            requestStoragePermission();
        }
    }
    /**
     * Both branches send the same request with code 0, so the answer lands in
     * onRequestPermissionsResult; the rationale branch only adds a toast explaining why.
     */
    public final void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            Toast.makeText(this, "Permission needed to save images and videos", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            //And finally ask for the permission
        }
    }
    /**
     * Downloads the GIF at the given URL to a temp file, then hands its path to the live wallpaper
     * flow.
     */
    public class SetWallpaperTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] args) {
            String[] urls = (String[]) args;
            // A millisecond timestamp in the name, temp<millis>.gif, keeps files from separate
            // taps apart in the public Downloads folder.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), new StringBuilder("temp").append(System.currentTimeMillis()).append(".gif").toString());

            URL url;
            try {
                url = new URL(urls[0]);
                BufferedInputStream buffer = new BufferedInputStream(url.openStream());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                // Copies one byte per read call into memory until -1 marks end of stream; the
                // buffered wrapper keeps each call from reaching the network.
                while (true) {
                    int read = buffer.read();
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(read);
                }
                // The whole GIF is held in memory before it is written out in one call.
                FileOutputStream f = new FileOutputStream(file);
                f.write(outputStream.toByteArray());
                f.close();
                buffer.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A null file tells onPostExecute the download or write failed, so no path is
                // stored and no picker opens.
                file = null;
            }

            return file;
        }

        @Override
        public void onPostExecute(Object result) {
            File file = (File) result;
            super.onPostExecute(file);
            if (file == null) {
                return;
            }
            // commit writes synchronously, so the path is stored before the wallpaper picker is
            // started below.
            editor.putString("filepath", "" + file.getPath());
            editor.commit();
            setLiveWallpaper();
        }
    }

    /**
     * Same download-to-temp-file steps as SetWallpaperTask, ending in a share chooser instead of
     * the wallpaper picker.
     */
    public class ShareTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String[] urls = (String[]) objects;
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), new StringBuilder("temp").append(System.currentTimeMillis()).append(".gif").toString());

            URL url;
            try {
                url = new URL(urls[0]);
                BufferedInputStream buffer = new BufferedInputStream(url.openStream());
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = buffer.read();
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(read);
                }
                FileOutputStream f = new FileOutputStream(file);
                f.write(outputStream.toByteArray());
                f.close();
                buffer.close();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }

            return file;

        }

        @Override
        public void onPostExecute(Object result) {

            File file = (File) result;
            super.onPostExecute(file);
            if (file == null) {
                return;
            }
            editor.putString("filepath", "" + file.getPath());
            editor.commit();
            Log.e("FilePathGIF", file + "");
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);

            share.setType("image/gif");
            // FileProvider wraps the file in a content URI; the authority string must match a
            // provider declared for this package or getUriForFile throws IllegalArgumentException.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(GIFViewActivity.this, GIFViewActivity.this.getPackageName() + ".com.webdezarsus.provider", file));
            // The chooser lets the user pick the receiving app each time.
            startActivity(Intent.createChooser(share, "Share images..."));
        }

    }

    /**
     * Opens the system live-wallpaper preview with AleaService preselected; the user still
     * confirms there.
     */
    public void setLiveWallpaper() {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(this, AleaService.class));

        startActivity(intent);

    }

    /**
     * Reads the stored favorites on every call and compares by id through isSameItem; a null list
     * counts as no favorites.
     */
    public boolean isFavorite(GalleryItem item) {
        Boolean isfound = false;
        List<GalleryItem> items = favoriteStore.getFavorites(this);
        if (items != null) {
            for (GalleryItem favorite : items) {
                if (isSameItem(favorite, item)) {
                    Log.d("Check", favorite + "");
                    isfound = true;

                    break;
                }
            }
        }

        return isfound;


    }

    /**
     * Only ids are compared, so two items with different names but the same id count as the same
     * item.
     */
    public boolean isSameItem(GalleryItem item1, GalleryItem item2) {
        return item1.id == item2.id;
    }

    /**
     * Called from the download task's onPostExecute on the UI thread with the bytes fetched in the
     * background.
     */
    public final void saveGif(ByteArrayOutputStream byteArrayOutputStream, String name) {
        // download failed
        if (byteArrayOutputStream == null) {
            return;
        }
        // Creates the app-named folder at the external storage root if needed; mkdirs also builds
        // missing parent folders.
        if (!new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name)).exists()) {
            new File(new StringBuilder(Environment.getExternalStorageDirectory() + "/").append(getString(R.string.app_name)).append("/").toString()).mkdirs();
        }
        long date = System.currentTimeMillis();
        File folder = new File(new StringBuilder(Environment.getExternalStorageDirectory() + "/").append(getString(R.string.app_name)).append("/").toString());
        // Item name plus timestamp, e.g. name "cat" gives cat<millis>.gif.
        File file = new File(folder, name + date + ".gif");
        // Stops when the item name makes the path resolve outside the folder, such as a name
        // containing "../".
        if (!isInsideFolder(folder, file)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DESCRIPTION, name);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
                System.currentTimeMillis());
        // The bucket id is the hash of the full lowercased path.
        int bucketId = file.toString().toLowerCase(Locale.US).hashCode();
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketId);
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
        // The raw _data column carries the absolute path of the file about to be written.
        values.put("_data", file.getAbsolutePath());

        ContentResolver cr = this.getContentResolver();
        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A file already at that path is deleted before the new bytes are written.
        if (file.exists())
            file.delete();

        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(byteArrayOutputStream.toByteArray());

            // The toast shows after the write and before close; an exception anywhere in the block
            // is only printed.
            Toast.makeText(GIFViewActivity.this, "Gif save into gallery", Toast.LENGTH_SHORT).show();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appending the separator stops prefix matches on sibling folders: with base /sdcard/App/, the
     * path /sdcard/AppX/a.gif fails startsWith while /sdcard/App/a.gif passes. Canonical paths
     * resolve .. and links first; if either path cannot be resolved, the result is false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Download task that stores the fetched GIF in the gallery once it finishes
    private DownloadTask newDownloadTask() {
        // Anonymous subclass so the result goes to this activity's saveGif; the base task only
        // fetches bytes.
        return new DownloadTask() {
            @Override
            public void onPostExecute(Object result) {
                // downloadUrl and imageName are fields, not task arguments. The task keeps the
                // values stored by the tap or menu choice that started it, both for the fetch
                // and for the saved file name.
                saveGif((ByteArrayOutputStream) result, taskName);
            }
        };
    }

    /**
     * Fetches the GIF into memory and returns the stream, or null on any I/O failure; saving is
     * left to the subclass made by newDownloadTask.
     */
    public class DownloadTask extends AsyncTask<Void, Integer, Object> {
        public String taskUrl;
        public String taskName;

        /**
         * Runs on the UI thread at execute time, so taskUrl and taskName stay fixed for this task
         * even if another tap overwrites the fields while it downloads.
         */
        @Override
        public void onPreExecute() {
            taskUrl = downloadUrl;
            taskName = imageName;
        }

        @Override
        public Object doInBackground(Void... voids) {
            ByteArrayOutputStream outputStream = null;

            try {
                URL url = new URL(taskUrl);
                BufferedInputStream buffer = new BufferedInputStream(url.openStream());
                outputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = buffer.read();
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(read);
                }
                buffer.close();

            } catch (IOException e) {
                e.printStackTrace();
                // Null replaces a partly filled stream, so a broken download is never saved as a
                // truncated GIF.
                outputStream = null;

            }
            return outputStream;
        }
    }
}
