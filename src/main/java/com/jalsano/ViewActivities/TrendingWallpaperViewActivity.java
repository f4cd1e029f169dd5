/*
 * Shows a swipeable, full-screen pager of wallpapers and lets the user download, share, favourite,
 * edit or apply the one on screen. The pager reuses the shared adapter WallpaperAdapter2.cache,
 * and every action reads its data from the static list WallpaperAdapter2.items at the pager's
 * current index. Each network action starts an AsyncTask that downloads the image URL into a
 * Bitmap off the UI thread. Its onPostExecute then saves the bitmap, hands it to another app
 * through a chooser, or passes it to WallpaperManager. A storage permission request with code 0 is
 * made at start-up, and a download additionally posts the wallpaper id to the server's download
 * counter through Volley.
 */
package com.jalsano.ViewActivities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import app.core.model.Wallpaper;
import app.core.favorites.FavoritesStore;
import app.ads.AdManager;
import app.ads.api.ApiConfig;
import app.core.util.ColorPalettes;
import app.core.paging.CarouselPagerHelper;
import app.adapter.WallpaperAdapter2;

import com.jalsano.Activities.EditActivity;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.ScrollingActivity;
import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendingWallpaperViewActivity extends AppCompatActivity {

    public ImageView downloadIcon;
    public ViewPager viewPager;
    public ImageView setAsButton;
    public ImageView editButton;
    public TextView imageNameText, downloadText;
    public ImageView downloadButton;
    public ImageView closeButton;
    public ImageView menuButton;
    public ImageView backgroundImage;
    public LinearLayout bottomLayout;
    /**
     * Start index into WallpaperAdapter2.items, read from the "position" extra (0 when absent);
     * after start-up, handlers use viewPager.getCurrentItem() instead, except the delayed start-up
     * runnable.
     */
    public int position;
    public LinearLayout layoutWallpaper,layoutLock,layoutBoth;
    public FrameLayout fabFrame;
    public CarouselPagerHelper pagerHelper;
    public FavoritesStore collectionStore;
    /**
     * Mirrors whether the three apply-target layouts and fabFrame are VISIBLE; hideOptions and the
     * setAsButton handler are the only places that change it, and they always update it together
     * with the views.
     */
    public boolean optionsVisible = false;

    /**
     * Static entry point used by the click listeners; it has the same effect as calling
     * hideOptions on the given activity.
     */
    public static void dismissOptions(TrendingWallpaperViewActivity activity) {
        activity.hideOptions();
    }

    @Override
    public void onBackPressed() {
        // Cleared before leaving so HomeActivity reads false on its next check; the order relative
        // to super does not matter here since nothing between them reads it.
        HomeActivity.refreshOnRestart = false;

        super.onBackPressed();
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_view_trending);
        downloadIcon = findViewById(R.id.downloadiv);
        viewPager = findViewById(R.id.viewPager1);
        setAsButton = findViewById(R.id.setaswallpaper);
        editButton = findViewById(R.id.editwallpaper);
        imageNameText = findViewById(R.id.imagenametv);
        downloadText = findViewById(R.id.downloadtv);
        downloadButton = findViewById(R.id.downloadwallpaper);
        closeButton = findViewById(R.id.closeiv);
        menuButton = findViewById(R.id.menuiv);
        backgroundImage = findViewById(R.id.bgimageiv);
        bottomLayout = findViewById(R.id.bottomll);
        RelativeLayout toprl = findViewById(R.id.toprl);
        ImageView blurbgiv = findViewById(R.id.blurbgiv);
        // Background alpha runs 0 to 255, so 200 leaves the blur backdrop partly see-through over
        // the image behind it.
        blurbgiv.getBackground().setAlpha(200);
        layoutWallpaper = findViewById(R.id.layoutwallpaper);
        layoutLock = findViewById(R.id.layoutlock);
        layoutBoth = findViewById(R.id.layoutboth);
        fabFrame = findViewById(R.id.fabFrame);
        // Runs before any download can be tapped; the answer arrives later in
        // onRequestPermissionsResult under request code 0.
        checkStoragePermission();
        Intent intent = getIntent();
       // Must be a valid index into WallpaperAdapter2.items, because it is used below with get()
       // without a bounds check.
       position = intent.getIntExtra("position", 0);
        collectionStore = new FavoritesStore();
        Log.e("clickedposIN",""+position);
        // Tapping the dim overlay behind the apply options closes them, the same as a second tap
        // on setAsButton.
        fabFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOptions(TrendingWallpaperViewActivity.this);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.maybeShowAd(TrendingWallpaperViewActivity.this);

                // The visible page index is the key into WallpaperAdapter2.items; this relies on
                // that list holding the pager's entries in the same order as the pages of
                // WallpaperAdapter2.cache.
                int position = viewPager.getCurrentItem();
                String wallpaperpath = ApiConfig.imageBaseUrl + WallpaperAdapter2.items.get(position).fileName;
                Log.e("Downloadd", wallpaperpath);
                // The count report is sent without waiting for it; its success or failure does not
                // affect the download that starts on the next lines. Only this button reports; the
                // popup's Download entry below does not.
                reportDownload("" +WallpaperAdapter2.items.get(position).id);

                final String url = ApiConfig.imageBaseUrl + WallpaperAdapter2.items.get(position).fileName;
                new DownloadImageTask().execute(url);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.maybeShowAd(TrendingWallpaperViewActivity.this);

                int position = viewPager.getCurrentItem();
                Intent intent = new Intent(TrendingWallpaperViewActivity.this, EditActivity.class);
                // EditActivity receives the full remote URL, base URL plus file name, rather than
                // a downloaded bitmap.
                intent.putExtra("FINAL_URI", ApiConfig.imageBaseUrl + WallpaperAdapter2.items.get(position).fileName);
                startActivity(intent);
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.maybeShowAd(TrendingWallpaperViewActivity.this);
                PopupMenu popup = new PopupMenu(TrendingWallpaperViewActivity.this, menuButton);
                popup.inflate(R.menu.popupmenu);
                // Each case re-reads the current page at click time, so the action applies to
                // whatever page is showing when the menu item is chosen, not when the menu was
                // opened.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_add_fav:
                                int position = viewPager.getCurrentItem();
                                AdManager.maybeShowAd(TrendingWallpaperViewActivity.this);
                                // Save wallpaper to collection

                                if (isInCollection(WallpaperAdapter2.items.get(position))) {
                                    // The duplicate check matches by wallpaper id through
                                    // isSameItem, so a second add of the same id only shows this
                                    // toast.
                                    Toast.makeText(TrendingWallpaperViewActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();
                                } else {
                                    collectionStore.addFavorite(TrendingWallpaperViewActivity.this, WallpaperAdapter2.items.get(position));
                                }
                                return true;
                            // Same download path as downloadButton, but without calling
                            // reportDownload.
                            case R.id.menu_download:
                                int position1 = viewPager.getCurrentItem();
                                AdManager.maybeShowAd(TrendingWallpaperViewActivity.this);
                                String wallpaperpath = ApiConfig.imageBaseUrl + WallpaperAdapter2.items.get(position1).fileName;
                                Log.e("Downloadd", wallpaperpath);

                                final String url1 = ApiConfig.imageBaseUrl + WallpaperAdapter2.items.get(position1).fileName;
                                new DownloadImageTask().execute(url1);
                                return true;
                            // Goes through the system "Set As" chooser rather than
                            // WallpaperManager, so the receiving app decides the target screen.
                            case R.id.menu_setas:
                                int position2 = viewPager.getCurrentItem();
                                AdManager.maybeShowAd(TrendingWallpaperViewActivity.this);
                                final String url2 = ApiConfig.imageBaseUrl + WallpaperAdapter2.items.get(position2).fileName;
                                new SetAsTask().execute(url2);
                                return true;
                            // Downloads the image again and shares it through a MediaStore entry;
                            // nothing from an earlier download is reused.
                            case R.id.menu_share:
                                int position3 = viewPager.getCurrentItem();
                                AdManager.maybeShowAd(TrendingWallpaperViewActivity.this);
                                final String url3 = ApiConfig.imageBaseUrl + WallpaperAdapter2.items.get(position3).fileName;
                                new ShareImageTask().execute(url3);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Initialize pager helper with shared adapter
        pagerHelper = new CarouselPagerHelper(viewPager, WallpaperAdapter2.cache);
        // The adapter is a shared static instance, so this pager shows the same pages, in the same
        // order, as wherever WallpaperAdapter2.cache was filled.
        viewPager.setAdapter(WallpaperAdapter2.cache);
        // false draws pages in normal order; the helper, also given the adapter, supplies the page
        // transform.
        viewPager.setPageTransformer(false, pagerHelper);
        // Keeps three pages on each side of the current one built, so nearby swipes do not rebuild
        // them.
        viewPager.setOffscreenPageLimit(3);

        pagerHelper.setScalingEnabled(true);
        imageNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the artist's screen for the page showing now; userId is passed as a String
                // via string concatenation.
                Wallpaper currentWallpaper = WallpaperAdapter2.items.get(viewPager.getCurrentItem());
                AdManager.maybeShowAd(TrendingWallpaperViewActivity.this);
                Intent intent = new Intent(TrendingWallpaperViewActivity.this, ScrollingActivity.class);
                intent.putExtra("artistname",currentWallpaper.artistName);
                intent.putExtra("userid",""+currentWallpaper.userId);
                startActivity(intent);
            }
        });
        // setCurrentItem runs before the page-change listener is registered below, so
        // onPageSelected does not fire for the start page. The delayed runnable therefore loads
        // the start page's background and text itself.
        viewPager.setCurrentItem(position);
        // Runs 100 ms later on the main thread's looper and still uses the start-up index field,
        // not the current page. If the user has already swiped, it overwrites the text and
        // background with those of the start page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Update the background image to match the initial position
                String initialUrl = ApiConfig.imageBaseUrl + WallpaperAdapter2.items.get(position).fileName;
                imageNameText.setText(String.valueOf(WallpaperAdapter2.items.get(position).name + "" + WallpaperAdapter2.items.get(position).artistName));
                downloadText.setText("" + WallpaperAdapter2.items.get(position).description);
                Glide.with(TrendingWallpaperViewActivity.this)
                        .asDrawable()
                        .load(initialUrl)
                        .into(backgroundImage);

            }
        }, 100);
        // Sets the labels at once so they are not empty during the 100 ms before the runnable
        // runs. The name and artist are joined with an empty separator, so "Sunset" and "Ann" show
        // as "SunsetAnn".
        imageNameText.setText(String.valueOf(WallpaperAdapter2.items.get(position).name + "" + WallpaperAdapter2.items.get(position).artistName));
        downloadText.setText("" + WallpaperAdapter2.items.get(position).description);
        // From here on, every page change updates the background image, both labels and the
        // visibility of the controls.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Update the background image to match the current position
                String imageUrl = ApiConfig.imageBaseUrl + WallpaperAdapter2.items.get(position).fileName;

                Glide.with(TrendingWallpaperViewActivity.this)
                        .asDrawable()
                        .load(imageUrl)
                        .into(backgroundImage);

                imageNameText.setText(String.valueOf(WallpaperAdapter2.items.get(position).name + "" +
                        WallpaperAdapter2.items.get(position).artistName));
                downloadText.setText("" + WallpaperAdapter2.items.get(position).description);

                // Makes these views visible again on each page selection, whatever state they were
                // left in.
                bottomLayout.setVisibility(View.VISIBLE);
                menuButton.setVisibility(View.VISIBLE);
                downloadText.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("StateChanged", "" + state);
            }
        });
        setAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.maybeShowAd(TrendingWallpaperViewActivity.this);

                // Toggles the options: the first tap shows the three targets and the overlay, the
                // second tap hides them through hideOptions.
                if (optionsVisible) {
                    hideOptions();
                } else {
                    layoutWallpaper.setVisibility(View.VISIBLE);
                    layoutLock.setVisibility(View.VISIBLE);
                    layoutBoth.setVisibility(View.VISIBLE);
                    fabFrame.setVisibility(View.VISIBLE);
                    // Both branches set the same icon, so the button image stays the same whether
                    // the options are open or closed.
                    setAsButton.setImageResource(R.drawable.setas);

                    optionsVisible = true;
                }
            }
        });
        // Called after the listener setup so the options start hidden and optionsVisible starts
        // consistent with the views, whatever the layout XML declares.
        hideOptions();
        layoutWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOptions(TrendingWallpaperViewActivity.this);
                AdManager.maybeShowAd(TrendingWallpaperViewActivity.this);

                // The "wallpaper" target uses SetAsTask, the system chooser, and not
                // WallpaperManager like the lock and both targets below.
                final String url = ApiConfig.imageBaseUrl + WallpaperAdapter2.items.get(viewPager.getCurrentItem()).fileName;
                new SetAsTask().execute(url);

            }
        });
        layoutLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOptions(TrendingWallpaperViewActivity.this);
                AdManager.maybeShowAd(TrendingWallpaperViewActivity.this);

                final String url = ApiConfig.imageBaseUrl + WallpaperAdapter2.items.get(viewPager.getCurrentItem()).fileName;
                // Sets only the lock screen, through FLAG_LOCK in LockScreenWallpaperTask.
                new LockScreenWallpaperTask().execute(url);

            }
        });
        layoutBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOptions(TrendingWallpaperViewActivity.this);
                AdManager.maybeShowAd(TrendingWallpaperViewActivity.this);

                final String url = ApiConfig.imageBaseUrl + WallpaperAdapter2.items.get(viewPager.getCurrentItem()).fileName;
                // Sets the home screen and then the lock screen with the same bitmap.
                new BothWallpaperTask().execute(url);

            }
        });
    }
    @Override
    public void onRequestPermissionsResult(int requestcode, String[] permission, int[] grantresults) {
        // Only code 0 is handled here; it is the code used by every requestPermissions call in
        // this class. Any other code goes to super.
        if (requestcode == 0) {
            // Exactly one result is expected because requestStoragePermission asks for a single
            // permission.
            if (grantresults.length == 1 && grantresults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Storage Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Storage permission required\nto save images & videos", Toast.LENGTH_SHORT).show();
                // asked again unless the user chose not to be asked again
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) requestStoragePermission();
            }
        } else super.onRequestPermissionsResult(requestcode, permission, grantresults);
    }


    public void checkStoragePermission() {
        // Checks with the application context; when the permission is already granted, nothing is
        // requested and no callback follows.
        int permissioncheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissioncheck != PackageManager.PERMISSION_GRANTED)
            requestStoragePermission();
    }
    /**
     * Hides the three targets and the overlay with INVISIBLE, which keeps their layout space, and
     * resets the flag so the next setAsButton tap opens them.
     */
    public final void hideOptions() {
        layoutWallpaper.setVisibility(View.INVISIBLE);
        layoutLock.setVisibility(View.INVISIBLE);
        layoutBoth.setVisibility(View.INVISIBLE);
        fabFrame.setVisibility(View.INVISIBLE);
        setAsButton.setImageResource(R.drawable.setas);
        optionsVisible = false;
    }

    /**
     * Downloads the image, writes it to a cache file, reads it back and stores a copy in the app
     * folder through saveImageTo.
     */
    public class DownloadImageTask extends AsyncTask{

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // The single execute() argument is the full image URL; raw AsyncTask types mean it
            // arrives as Object and must be cast.
            String url = (String) objects[0];
            Bitmap bitmap = null;
            try {
                // Any failure, whether a bad URL, network error or undecodable data, is caught and
                // leaves bitmap null, which onPostExecute treats as a failed download.
                InputStream in = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        @SuppressLint("WrongThread")
        @Override
        public void onPostExecute(Object o) {
            Bitmap result = (Bitmap)o;
            // download failed
            if (result == null) {
                return;
            }
            // Writes JPEG at quality 100 to a fixed name in the external cache directory, so each
            // download replaces the previous toshare.jpg.
            File cachePath = getExternalCacheDir();
            File outputFile = new File(cachePath,"toshare.jpg");
            FileOutputStream outputStream = null;
            try{
                outputStream = new FileOutputStream(outputFile);
                result.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            }catch (IOException e){
                Log.d("Exceptionforshare", ""+ e);
            }
            // The bitmap passed on is decoded again from the cache file rather than taken from
            // result, so it is the JPEG-compressed version.
            String imagePath = String.valueOf(outputFile);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            // The activity is passed twice: once as the object whose method runs, once as the
            // context for the toast.
            saveImageTo(TrendingWallpaperViewActivity.this,TrendingWallpaperViewActivity.this,bitmap);
        }

    }

    /**
     * Both branches make the same request with code 0; when the system says a rationale should be
     * shown, an explanatory toast is added.
     */
    public final void requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            Toast.makeText(this, "Permission needed to save images and videos", Toast.LENGTH_SHORT).show();
        } else ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    /**
     * Static wrapper that only forwards to saveImageToGallery on the given instance.
     */
    public static void saveImageTo(TrendingWallpaperViewActivity trendimage,Activity activity, Bitmap finalBitmap) {
        trendimage.saveImageToGallery(activity,finalBitmap);
    }
    /**
     * Two wallpapers count as the same when their ids compare equal with ==; names and files are
     * not compared.
     */
    public boolean isSameItem(Wallpaper wallpaper1, Wallpaper wallpaper2) {
        return wallpaper1.id == wallpaper2.id;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 into a folder named after the app_name string at the
     * root of external storage; mkdirs does nothing when the folder already exists.
     */
    public final void saveImageToGallery(Activity activity, Bitmap finalBitmap) {

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name) + "");
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        // nextInt(10000) gives 0 to 9999, for example 4821, which becomes "Image-4821.jpg"; a
        // repeated number reuses a name.
        n = generator.nextInt(n);
        String fileName = "Image-" + n + ".jpg";
        File finalFile = new File(myDir, fileName);
        // An existing file with the chosen name is deleted first, so a repeated random number
        // replaces the earlier saved image.
        if (finalFile.exists()) finalFile.delete();

        try {
            FileOutputStream out = new FileOutputStream(finalFile);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The toast is shown right after compress, before flush and close; an exception in
            // compress skips it.
            Toast.makeText(activity, "Image Saved to Gallery", Toast.LENGTH_SHORT).show();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the whole favourites list on each call and scans it linearly; a null list counts as
     * not present.
     */
    public boolean isInCollection(Wallpaper wallpaper) {
        List<Wallpaper> list = collectionStore.getFavorites(this);
        if (list != null) {
            for (Wallpaper item : list) {
                if (isSameItem(item, wallpaper)) {
                    Log.d("Check", "" + item);
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Posts wallpaper_id as a form field to the wallpaper_download_count endpoint through the
     * app-wide Volley queue; the result is only logged.
     */
    public void reportDownload(final String wallpaperId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.baseUrl + "wallpaper_download_count",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String msg;

                        try{
                            // Expects an object whose "video-status-image" member holds a
                            // "message" string; any other shape raises JSONException, which is
                            // ignored.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONObject jsonObject1 = jsonObject.getJSONObject("video-status-image");
                            msg = jsonObject1.getString("message");
                            Log.e("meessage",msg);
                        } catch(JSONException e){
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network and server errors are dropped without a message, so a failed count
                    // report is invisible to the user.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }){

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when building the POST body; the id is captured from the final
                // parameter.
                Map<String, String> params = new HashMap<>();
                params.put("wallpaper_id", wallpaperId);
                return params;
            }
        };
        // AppController's shared queue sends the request asynchronously; this method returns right
        // away.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Downloads the image, stores it in MediaStore and offers it to other apps through an
     * ACTION_ATTACH_DATA chooser titled "Set As".
     */
    public class SetAsTask extends AsyncTask{
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onPostExecute(Object o) {
            Bitmap result = (Bitmap)o;
            // download failed
            if (result == null) {
                return;
            }

            // insertImage returns the new entry's content URI as a string, or null when the insert
            // fails; an empty title and null description are stored.
            String pathofBmp = MediaStore.Images.Media.insertImage(TrendingWallpaperViewActivity.this.getContentResolver(),result,"",null);
            // nothing stored in the media store: nothing to hand on
            if (pathofBmp == null) {
                return;
            }

            Uri imagePath =  Uri.parse(pathofBmp);

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            // The read grant lets the chosen app open the MediaStore URI; the type and the extra
            // both say image/jpg.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(imagePath, "image/jpg");
            intent.putExtra("mimeType", "image/jpg");
            // Request code 200 is passed, but the result is not handled anywhere in this class.
            startActivityForResult(Intent.createChooser(intent, "Set As"), 200);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String url = (String) objects[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Downloads the image and sets it as the lock-screen wallpaper only.
     */
    public class LockScreenWallpaperTask extends AsyncTask{
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onPostExecute(Object o) {
            Bitmap result = (Bitmap)o;
            // download failed
            if (result == null) {
                return;
            }
            // Sets a thread policy that permits everything on the thread running onPostExecute,
            // the main thread, and it stays in force after this task ends.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
            try {
                // The crop step runs only when WallpaperManager reports a positive desired width
                // and height; otherwise the bitmap is set as it is.
                if (wm.getDesiredMinimumWidth() > 0 && wm.getDesiredMinimumHeight() > 0) {
                    ColorPalettes.applyCrop(ColorPalettes.computeCrop(wm.getDesiredMinimumWidth(),wm.getDesiredMinimumHeight()), result);
                    // A null visible crop means the whole bitmap; true allows it to be backed up,
                    // and FLAG_LOCK limits the change to the lock screen. This four-argument form
                    // needs API 24, hence the TargetApi annotation.
                    wm.setBitmap(result,null,true,WallpaperManager.FLAG_LOCK);
                } else {
                    wm.setBitmap(result,null,true,WallpaperManager.FLAG_LOCK);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Comes after the try/catch, so this toast shows even when setBitmap threw an
            // IOException.
            Toast.makeText(getApplicationContext(),"Wallpaper Applied",Toast.LENGTH_SHORT).show();

        }

        @Override
        public Object doInBackground(Object[] objects) {
            String url = (String) objects[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Same download and crop step as LockScreenWallpaperTask, but applies the bitmap to both the
     * home and lock screens.
     */
    public class BothWallpaperTask extends AsyncTask{
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onPostExecute(Object o) {
            Bitmap result = (Bitmap)o;
            // download failed
            if (result == null) {
                return;
            }
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            WallpaperManager wm = WallpaperManager.getInstance(getApplicationContext());
            try {
                if (wm.getDesiredMinimumWidth() > 0 && wm.getDesiredMinimumHeight() > 0) {
                 ColorPalettes.applyCrop(  ColorPalettes.computeCrop(wm.getDesiredMinimumWidth(),wm.getDesiredMinimumHeight()), result);
                 // The one-argument setBitmap sets the system wallpaper; the next call then sets
                 // the lock screen explicitly with FLAG_LOCK.
                 wm.setBitmap(result);
                 wm.setBitmap(result,null,true,WallpaperManager.FLAG_LOCK);
                } else {
                    wm.setBitmap(result);
                    wm.setBitmap(result, null,true,WallpaperManager.FLAG_LOCK);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            Toast.makeText(getApplicationContext(),"Wallpaper Applied",Toast.LENGTH_SHORT).show();

        }

        @Override
        public Object doInBackground(Object[] objects) {
            String url = (String) objects[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

    /**
     * Downloads the image, stores it in MediaStore and sends its content URI through an
     * ACTION_SEND chooser.
     */
    public class ShareImageTask extends AsyncTask{
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        public void onPostExecute(Object o) {
            Bitmap result = (Bitmap)o;
            // download failed
            if (result == null) {
                return;
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // Each share inserts a new MediaStore entry, so sharing the same wallpaper twice
            // stores it twice.
            String inserted = MediaStore.Images.Media.insertImage(TrendingWallpaperViewActivity.this.getContentResolver(), result, "", null);
            // nothing stored in the media store: nothing to hand on
            if (inserted == null) {
                return;
            }
            Uri imageUri = Uri.parse(inserted);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "Share image via..."));
        }
        @Override
        public Object doInBackground(Object[] objects) {
            String url = (String) objects[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new java.net.URL(url).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

}
