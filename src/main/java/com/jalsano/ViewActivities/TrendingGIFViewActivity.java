/*
 * Shows a swipeable carousel of GIF items, built from GifAdapter2's static items list and cache
 * adapter, starting at the index passed in the "position" extra. Each page change refreshes the
 * title, the description and the favorite icon for the item now on screen. Buttons and a popup
 * menu act on the pager's current item: favoriting through FavoriteStore, downloading into memory
 * and saving into an app-named folder with a MediaStore row, downloading to a temp file to share
 * it, or downloading to a temp file whose path goes into "my_prefs" before the live-wallpaper
 * chooser opens. Network work runs in AsyncTask subclasses. DownloadGifTask copies gifUrl and
 * gifName when it starts, so the click handlers set those fields just before calling execute.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdManager;
import app.adapter.GifAdapter2;
import app.ads.api.ApiConfig;
import app.core.favorites.FavoriteStore;
import app.model.GalleryItem;
import app.core.paging.CarouselPagerHelper;

import com.bumptech.glide.Glide;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.SplashActivity;
import com.jalsano.Utilities.AleaService;
import com.jalsano.app.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class TrendingGIFViewActivity extends  AppCompatActivity {

    /**
     * Index into GifAdapter2.items read from the launching intent; it is 0 when the extra is
     * absent.
     */
    public int startPosition;
    public CarouselPagerHelper pagerHelper;
    public ViewPager viewPager;
    public TextView downloadText,imageNameText;
    public ImageView downloadImage,backgroundImage,closeButton,menuButton,setAsWallpaperButton, favoriteImage,gifDownloadImage;
    /**
     * Preferences file "my_prefs"; its editor is shared by the wallpaper and share tasks, which
     * both write the same "filepath" key.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Holds only the most recent download; each tap replaces it while any earlier task keeps
     * running on its own.
     */
    public DownloadGifTask downloadTask;
    /**
     * Set by a click handler right before execute and read by DownloadGifTask.onPreExecute, both
     * on the main thread.
     */
    public String gifUrl;
    public String gifName;
    public LinearLayout bottomLayout;
    public FavoriteStore favoritesStore;

    /**
     * Two items count as the same when their id fields compare equal with ==; isFavorite uses this
     * for its scan.
     */
    public boolean isSameItem(GalleryItem item1, GalleryItem item2) {
        return item1.id == item2.id;
    }

    @Override
    public void onBackPressed() {
        // Clears HomeActivity.refreshOnRestart before leaving, so the flag is already false when
        // the previous screen resumes.
        HomeActivity.refreshOnRestart = false;
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_view);

        downloadImage=(ImageView)findViewById(R.id.downloadiv);
        favoritesStore = new FavoriteStore();

        prefs = getSharedPreferences("my_prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Asks for storage access at runtime when it is not yet granted; the answer arrives in
        // onRequestPermissionsResult under request code 0.
        checkStoragePermission();

        Intent intent = getIntent();
        startPosition = intent.getIntExtra("position", 0);

        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        setAsWallpaperButton = (ImageView) findViewById(R.id.setaswallpaper);
        closeButton = (ImageView) findViewById(R.id.closeiv);
        menuButton = (ImageView) findViewById(R.id.menuiv);
        backgroundImage = (ImageView) findViewById(R.id.bgimageiv);
        imageNameText = (TextView) findViewById(R.id.imagenametv);
        downloadText=(TextView)findViewById(R.id.downloadtv);
        bottomLayout = (LinearLayout)findViewById(R.id.bottomll);
        RelativeLayout top =(RelativeLayout) findViewById(R.id.toprl);
        favoriteImage =(ImageView)findViewById(R.id.favoriteiv);
        gifDownloadImage=(ImageView)findViewById(R.id.gifdownloadiv);


        // Downloads the current GIF into memory and then saves it into the gallery folder.
        gifDownloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(TrendingGIFViewActivity.this,"Downloading ...",Toast.LENGTH_SHORT).show();
                SplashActivity.disablefor1sec(gifDownloadImage);
                AdManager.maybeShowAd(TrendingGIFViewActivity.this);
                int currentPos = viewPager.getCurrentItem();
                String url =  ApiConfig.baseUrl + GifAdapter2.items.get(currentPos).fileName;
                // Only spaces are encoded: a fileName of "cat dance.gif" becomes baseUrl +
                // "cat%20dance.gif", and other characters are passed through as they are.
                url=url.replace(" ","%20");
                // Both fields must hold the tapped item before execute, because onPreExecute
                // copies them into the task.
                gifUrl = url;
                gifName = GifAdapter2.items.get(currentPos).name;
                // The anonymous subclass adds the save step; onPostExecute runs on the main thread
                // with whatever doInBackground returned.
                downloadTask = new DownloadGifTask() {
                    @Override
                    public void onPostExecute(Object result) {
                        // The result is the buffer from doInBackground, or null when the download
                        // threw an IOException. The title is the one kept when the task started.
                        ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) result;
                        super.onPostExecute(byteArrayOutputStream);
                        saveGifFromActivity(TrendingGIFViewActivity.this,byteArrayOutputStream,taskName);
                    }
                };
                downloadTask.execute();

            }
        });


        // Toggles the current item: if its id is found in the store it is removed and the empty
        // icon is shown, otherwise the filled icon is shown and the item is added.
        favoriteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.maybeShowAd(TrendingGIFViewActivity.this);
                SplashActivity.disablefor1sec(favoriteImage);
                int currentPos = viewPager.getCurrentItem();
                if (isFavorite(GifAdapter2.items.get(currentPos))){
                    removeFavoriteMethod(GifAdapter2.items.get(currentPos));
                    Glide.with(TrendingGIFViewActivity.this).load(R.drawable.unfavimage).into(favoriteImage);
                }
                else{
                    Glide.with(TrendingGIFViewActivity.this).load(R.drawable.favimage).into(favoriteImage);
                    addFavoriteMethod(GifAdapter2.items.get(currentPos));
                }
            }
        });

        // Goes through onBackPressed so that the HomeActivity flag is cleared on this exit path
        // too.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(closeButton);
                AdManager.maybeShowAd(TrendingGIFViewActivity.this);
                onBackPressed();
            }
        });

        // The same cache adapter feeds both the pager and the transformer helper. An offscreen
        // limit of 3 keeps up to three pages loaded on each side of the current one.
        pagerHelper = new CarouselPagerHelper(viewPager, GifAdapter2.cache);
        viewPager.setAdapter(GifAdapter2.cache);
        viewPager.setPageTransformer(false, pagerHelper);
        viewPager.setOffscreenPageLimit(3);
        pagerHelper.setScalingEnabled(true);
        // The page listener is not attached yet, so this jump fires no onPageSelected; the next
        // lines set the start page's name, description and favorite icon directly.
        viewPager.setCurrentItem(startPosition);
        imageNameText.setText(String.valueOf(GifAdapter2.items.get(startPosition).name));
        // Concatenating with the empty string turns the description into a String whatever its
        // type.
        downloadText.setText(""+GifAdapter2.items.get(startPosition).description);
        if (isFavorite(GifAdapter2.items.get(startPosition))){

            Glide.with(this).load(R.drawable.favimage).into(favoriteImage);
        }
        else{
            Glide.with(this).load(R.drawable.unfavimage).into(favoriteImage);
        }
        Glide.with(this).load(R.color.colorPrimaryDark).into(backgroundImage);



        // From here on, every page selection refreshes the labels and icon for the new index.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs on every selection, including each swipe, before the labels change.
                AdManager.maybeShowAd(TrendingGIFViewActivity.this);
                imageNameText.setText(String.valueOf(""+GifAdapter2.items.get(position).name));
                downloadText.setText(""+GifAdapter2.items.get(position).description);
                // Makes the bottom bar, menu button, description and download icon visible
                // whenever a page is selected.
                bottomLayout.setVisibility(View.VISIBLE);
                menuButton.setVisibility(View.VISIBLE);
                downloadText.setVisibility(View.VISIBLE);
                downloadImage.setVisibility(View.VISIBLE);

                Glide.with(TrendingGIFViewActivity.this).load(R.color.colorPrimaryDark).into(backgroundImage);
                // Reads the store again on each swipe, so the icon reflects changes made on
                // earlier pages.
                if (isFavorite(GifAdapter2.items.get(position))){
                    Glide.with(TrendingGIFViewActivity.this).load(R.drawable.favimage).into(favoriteImage);
                }
                else{
                    Glide.with(TrendingGIFViewActivity.this).load(R.drawable.unfavimage).into(favoriteImage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Logs the settled index each time a scroll comes to rest.
                if(state == ViewPager.SCROLL_STATE_IDLE){
                    Log.e("IDLESTATE","YES" + viewPager.getCurrentItem());
                }
            }
        });

        // Downloads the current GIF to a temp file and, on success, opens the live-wallpaper
        // chooser.
        setAsWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(setAsWallpaperButton);
                Toast.makeText(TrendingGIFViewActivity.this, "Please wait...", Toast.LENGTH_LONG).show();
                int currentPos = viewPager.getCurrentItem();
                AdManager.maybeShowAd(TrendingGIFViewActivity.this);
                new SetWallpaperTask().execute( ApiConfig.baseUrl + GifAdapter2.items.get(currentPos).fileName);
            }
        });

        // Each menu action reads the pager's current item when it is clicked, not when the menu
        // was opened.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(menuButton);
                AdManager.maybeShowAd(TrendingGIFViewActivity.this);
                PopupMenu popupMenu = new PopupMenu(TrendingGIFViewActivity.this, menuButton);
                popupMenu.inflate(R.menu.popupmenu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_share:
                                int currentPos = viewPager.getCurrentItem();
                                String url = ApiConfig.baseUrl + GifAdapter2.items.get(currentPos).fileName;
                                // The share task downloads the file first; the chooser opens only
                                // after the file is written.
                                new ShareGifTask().execute(url);
                                AdManager.maybeShowAd(TrendingGIFViewActivity.this);
                                return true;
                            case R.id.menu_setas:
                                currentPos = viewPager.getCurrentItem();
                                Toast.makeText(TrendingGIFViewActivity.this, "Please wait...", Toast.LENGTH_LONG).show();
                                AdManager.maybeShowAd(TrendingGIFViewActivity.this);
                                new SetWallpaperTask().execute( ApiConfig.baseUrl + GifAdapter2.items.get(currentPos).fileName);
                                return true;
                            // Same flow as the download button: the fields are set first, then a
                            // fresh task is started.
                            case R.id.menu_download:
                                Toast.makeText(TrendingGIFViewActivity.this, "Downloading ...", Toast.LENGTH_SHORT).show();
                                currentPos = viewPager.getCurrentItem();
                                AdManager.maybeShowAd(TrendingGIFViewActivity.this);
                                String url1 =  ApiConfig.baseUrl + GifAdapter2.items.get(currentPos).fileName;
                                url1=url1.replace(" ","%20");
                                gifUrl = url1;
                                gifName = GifAdapter2.items.get(currentPos).name;
                                // Any exception thrown while building or starting the task is
                                // swallowed, so the click is still reported as handled.
                                try{
                                    downloadTask = new DownloadGifTask() {
                                        @Override
                                        public void onPostExecute(Object result) {
                                            ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) result;
                                            super.onPostExecute(byteArrayOutputStream);
                                            saveGifFromActivity(TrendingGIFViewActivity.this,byteArrayOutputStream,taskName);
                                        }
                                    };
                                    downloadTask.execute();
                                }catch (Exception e){

                                }
                                return true;
                            // Only adds; an item that is already stored gets a toast instead. The
                            // favorite icon is not redrawn here.
                            case R.id.menu_add_fav:
                                currentPos = viewPager.getCurrentItem();
                                AdManager.maybeShowAd(TrendingGIFViewActivity.this);
                                if (isFavorite(GifAdapter2.items.get(currentPos)))
                                    Toast.makeText(TrendingGIFViewActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();
                                else {
                                    favoritesStore.addFavorite(
                                            TrendingGIFViewActivity.this,
                                            GifAdapter2.items.get(currentPos));
                                }
                                return true;
                            default:
                                // Returning false leaves menu items not listed here unhandled.
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
    }

    /**
     * Downloads the URL in objects[0] to a file in the public Downloads folder. It returns that
     * File, or null when an IOException occurs.
     */
    public class SetWallpaperTask extends  AsyncTask{

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {

            // The name is "temp" followed by the current millisecond count, for example
            // temp123456.gif, so calls made in different milliseconds get different files.
            File sourceFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "temp" + System.currentTimeMillis() + ".gif");

            String url = (String) objects[0];

            try {
                URL connection = new URL(url);
                InputStream input = connection.openStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                int value;
                // Reads one byte at a time until read returns -1 at end of stream; the whole GIF
                // is held in memory before any of it reaches the file.
                while (true) {
                    value = bufferedInputStream.read();
                    if (value == -1)
                        break;
                    buffer.write(value);
                }
                FileOutputStream stream = new FileOutputStream(sourceFile);
                stream.write(buffer.toByteArray());
            } catch (IOException e) {
                // A null result tells onPostExecute to stop before touching preferences or the
                // chooser.
                sourceFile = null;
                e.printStackTrace();
            }

            return sourceFile;
        }

        @Override
        public void onPostExecute(Object object) {
            File file = (File) object;
            super.onPostExecute(file);
            // download failed
            if (file == null) {
                return;
            }
            // The path is written with commit, which saves synchronously, so it is already in
            // "my_prefs" when the wallpaper chooser opens.
            prefsEditor.putString("filepath", "" + file.getPath());
            prefsEditor.commit();
            setLiveWallpaper();
        }
    }

    /**
     * Downloads the same way as SetWallpaperTask, then hands the file to the share sheet.
     */
    public class ShareGifTask extends AsyncTask{

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {

            File sourceFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "temp" + System.currentTimeMillis() + ".gif");

            String url = (String) objects[0];

            try {
                URL connection = new URL(url);
                InputStream input = connection.openStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                int value;
                while (true) {
                    value = bufferedInputStream.read();
                    if (value == -1)
                        break;
                    buffer.write(value);

                }
                FileOutputStream stream = new FileOutputStream(sourceFile);
                stream.write(buffer.toByteArray());
            } catch (IOException e) {
                sourceFile = null;
                e.printStackTrace();
            }

            return sourceFile;
        }

        @Override
        public void onPostExecute(Object o) {
            File filepath = (File) o;
            super.onPostExecute(filepath);
            // download failed
            if (filepath == null) {
                return;
            }

            // Uses the same "filepath" key as the wallpaper task, so whichever task finishes last
            // decides the stored path.
            prefsEditor.putString("filepath", "" + filepath.getPath());
            prefsEditor.commit();
            Log.e("FilePathGIF", "" +filepath);

            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/gif");
            // FileProvider builds a content URI for the file; getUriForFile throws
            // IllegalArgumentException if the authority or the file's folder is not covered by a
            // declared provider.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(TrendingGIFViewActivity.this,
                    getPackageName() + ".com.webdezarsus.provider", filepath));
            // The chooser lets the user pick the receiving app each time.
            startActivity(Intent.createChooser(share, "Share images..."));
        }
    }

    /**
     * Keeps the downloaded bytes in memory and writes no file itself; the subclasses in onCreate
     * pass the buffer on to saveGifToGallery.
     */
    public class DownloadGifTask extends AsyncTask{
        // the address and title of the page tapped, kept for this task
        public String taskUrl;
        public String taskName;

        /**
         * onPreExecute runs on the main thread inside execute(), so this copy fixes the URL and
         * title for this task even if a later tap changes gifUrl and gifName while it downloads.
         */
        @Override
        public void onPreExecute() {
            taskUrl = gifUrl;
            taskName = gifName;
        }

        /**
         * Returns the filled buffer, or null when opening or reading the stream throws
         * IOException.
         */
        @Override
        public Object doInBackground(Object[] objects) {
            ByteArrayOutputStream buffer = null;
            try {
                URL connection = new URL(taskUrl);
                InputStream input = connection.openStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                buffer = new ByteArrayOutputStream();
                int value;
                while (true) {
                    value = bufferedInputStream.read();
                    if (value == -1)
                        break;
                    buffer.write(value);
                }
            } catch (IOException e) {
                e.printStackTrace();
                buffer = null;
            }
            return buffer;
        }


    }

    /**
     * Only request code 0, the one used by requestStoragePermission, is handled here. Since one
     * permission is requested, a grant means a single PERMISSION_GRANTED entry; an empty results
     * array counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(TrendingGIFViewActivity.this, "Storage Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(TrendingGIFViewActivity.this, "Storage permission required\nto save images & videos", Toast.LENGTH_SHORT).show();
                // A denial asks again at once, unless the user chose not to be asked again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) requestStoragePermission();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Checks against the application context; a request is made only when the permission is
     * missing.
     */
    public void checkStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        }
    }

    /**
     * Both branches send the same request with code 0; the rationale branch also shows a short
     * explanation toast.
     */
    public final void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            Toast.makeText(TrendingGIFViewActivity.this, "Permission needed to save images and videos", Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * Opens the system live-wallpaper screen with AleaService preselected as the component.
     */
    public void setLiveWallpaper() {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(TrendingGIFViewActivity.this, AleaService.class));
        startActivity(intent);
    }

    /**
     * Static entry point used by the anonymous task subclasses; it forwards to the given
     * activity's instance method.
     */
    public static void saveGifFromActivity(TrendingGIFViewActivity context, ByteArrayOutputStream bytes, String gifName) {
        context.saveGifToGallery(bytes, gifName);
    }

    private void addFavoriteMethod(GalleryItem img) {
        favoritesStore.addFavorite(TrendingGIFViewActivity.this,img);
    }

    /**
     * The loop stops at the first matching id, leaving position at that index; with no match it
     * runs to the end. For ids [4, 7, 9], id 7 gives position 1, while id 5 ends at 3, which
     * equals the size and becomes -1.
     */
    private void removeFavoriteMethod(GalleryItem img){
        List<GalleryItem> favorites = favoritesStore.getFavorites(this);
        int position = 0;

        for (GalleryItem favorite : favorites){
            if(favorite.id == img.id){
                Log.e("posss",""+position );
                break;
            }
            position++;
        }
        // not in the list
        if (position == favorites.size()) {
            position = -1;
        }
        favoritesStore.removeFavorite(TrendingGIFViewActivity.this,position);
        Log.e("positionsss",""+ position + " ");
    }

    /**
     * Linear scan by id; a null or empty list gives false.
     */
    public boolean isFavorite(GalleryItem img){
        List<GalleryItem> favoritedList = favoritesStore.getFavorites(this);

        boolean result = false;

        if(favoritedList != null){
            for (GalleryItem imgdata : favoritedList){
                if (isSameItem(imgdata,img)){
                    Log.d("Check",""+imgdata );
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Does nothing for a null buffer, which is what DownloadGifTask returns after a failed
     * download.
     */
    public final void saveGifToGallery(ByteArrayOutputStream bytes, String gifName) {
        // download failed
        if (bytes == null) {
            return;
        }
        // The target folder sits at the root of external storage and is named after the app_name
        // string. It is created, with any parents, if it is missing.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));

        if (!folder.exists()) {
            File wallpaperDirectory = new File(
                    Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/");
          wallpaperDirectory.mkdirs();
        }

        File wallpaperDirectory = new File(
                Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/");

        long t = System.currentTimeMillis();
        // The file name is the item's name followed by the current milliseconds, so "Dancing Cat"
        // at 1234 becomes "Dancing Cat1234.gif".
        File file = new File(wallpaperDirectory, gifName + t + ".gif");

        try {
            String basePath = wallpaperDirectory.getCanonicalPath() + File.separator;
            // The name comes from item data. If it holds something like "../x", the canonical path
            // falls outside the folder and the method returns without saving.
            if (!file.getCanonicalPath().startsWith(basePath)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The MediaStore row is inserted before the bytes are written, with "_data" pointing at
        // the target path. BUCKET_ID is the hash of the lower-cased full path, and
        // BUCKET_DISPLAY_NAME is the lower-cased file name.
        ContentValues values = new ContentValues();
        // The title is the parameter, the name of the GIF that this download fetched.
        values.put(MediaStore.Images.Media.TITLE, gifName);
        values.put(MediaStore.Images.Media.DESCRIPTION, gifName);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.BUCKET_ID, file.toString().toLowerCase(Locale.US).hashCode());
        values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, file.getName().toLowerCase(Locale.US));
        values.put("_data", file.getAbsolutePath());

        ContentResolver cr = getContentResolver();
        cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // Removes any file already at this path; since the name carries the millisecond count, a
        // clash needs the same name saved in the same millisecond.
        if (file.exists())
            file.delete();

        // The toast appears only if opening and writing succeed; any failure is printed and the
        // MediaStore row stays as inserted.
        try {
            FileOutputStream fo = new FileOutputStream(file);
            fo.write(bytes.toByteArray());
            Toast.makeText(this, "Gif save into gallery", Toast.LENGTH_SHORT).show();
            fo.flush();
            fo.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
