/*
 * Shows a swipeable full-screen viewer over the wallpapers held in WallpaperAdapter's static items
 * list and pager adapter, starting at the index passed in the launching intent's "position" extra.
 * Each button and menu entry reads the pager's current index, looks up that Wallpaper in the same
 * shared list and builds its image URL by prefixing ApiConfig.imageBaseUrl to its file name.
 * Downloads run in AsyncTask subclasses: doInBackground fetches and decodes the bitmap, and
 * onPostExecute, on the main thread, saves it to storage, inserts it in the media store for a
 * chooser, or hands it to WallpaperManager. The "type" extra picks between a popup that adds to
 * favorites and one that removes from them. A toggled group of three option views chooses how a
 * wallpaper is applied.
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
import android.os.Bundle;
import android.os.Environment;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import app.ads.ActionTracker;
import app.adapter.WallpaperAdapter;
import app.core.model.Wallpaper;
import app.core.favorites.FavoritesStore;
import app.ads.api.ApiConfig;
import app.core.util.ColorPalettes;
import app.core.utils.SessionManager;
import app.core.paging.PagerTransformer;

import com.jalsano.Activities.EditActivity;
import com.jalsano.Activities.FavScrollingActivity;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.ScrollingActivity;
import com.jalsano.Activities.SplashActivity;
import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperViewActivity extends AppCompatActivity {
    public ImageView backgroundImage;
    public ImageView downloadIcon;
    public TextView downloadText;
    public ImageView closeButton;
    public ViewPager viewPager;
    public TextView imageNameText;
    public ImageView downloadButton;
    public ImageView editButton;
    public ImageView menuButton;
    public ImageView setAsButton;
    public LinearLayout bottomLayout;
    /**
     * Index into WallpaperAdapter.items from the "position" extra, default 0. onCreate reads the
     * list at this index directly, so an index outside the list throws there rather than in the
     * guarded page listener.
     */
    public int startPosition;
    public PagerTransformer pagerController;
    /**
     * Read from the "type" extra with default 1. Value 1 shows the add-to-favorites popup and 2
     * the removal popup; with any other value the menu button shows nothing.
     */
    public int wallpaperType;
    public LinearLayout layoutWallpaper;
    public LinearLayout layoutLock;
    public LinearLayout layoutBoth;
    public FrameLayout fabFrame;
    public FavoritesStore favoritesStore;
    /**
     * True while the three set-as option views and fabFrame are visible. setAsButton toggles on
     * this flag and hideOptions resets it to false.
     */
    public boolean optionsVisible = false;

    @Override
    public void onBackPressed() {
        // Sets the static HomeActivity.refreshOnRestart flag to false before this screen goes
        // away, for HomeActivity to read.
        HomeActivity.refreshOnRestart = false;
        super.onBackPressed();
        // finish runs after the default back handling, so the activity is ended whatever that
        // handling did.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_view);
        favoritesStore = new FavoritesStore();

        // Asks for write access before any download can be started. The views below are wired
        // regardless of the answer.
        checkStoragePermission();

        wallpaperType = getIntent().getIntExtra("type", 1);
        startPosition = getIntent().getIntExtra("position", 0);
        downloadIcon = (ImageView) findViewById(R.id.downloadiv);
        closeButton = (ImageView) findViewById(R.id.closeiv);
        menuButton = (ImageView) findViewById(R.id.menuiv);
        viewPager = (ViewPager) findViewById(R.id.viewPager1);
        setAsButton = (ImageView) findViewById(R.id.setaswallpaper);
        imageNameText = (TextView) findViewById(R.id.imagenametv);
        backgroundImage = (ImageView) findViewById(R.id.bgimageiv);
        downloadButton = (ImageView) findViewById(R.id.downloadwallpaper);
        editButton = (ImageView) findViewById(R.id.editwallpaper);
        downloadText = (TextView) findViewById(R.id.downloadtv);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomll);
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.toprl);
        layoutWallpaper = findViewById(R.id.layoutwallpaper);
        layoutLock = findViewById(R.id.layoutlock);
        layoutBoth = findViewById(R.id.layoutboth);
        fabFrame = findViewById(R.id.fabFrame);

        // Tapping the frame shown behind the options closes them, the same as pressing setAsButton
        // while they are open.
        fabFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(fabFrame);
                hideOptions();
            }
        });


        imageNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the page on screen now, not startPosition, and opens ScrollingActivity with
                // that wallpaper's artist name and its user id, turned into a string by
                // concatenation with an empty string.
                int pos = viewPager.getCurrentItem();
                Wallpaper item = WallpaperAdapter.items.get(pos);
                ActionTracker.track(WallpaperViewActivity.this);
                Intent i = new Intent(WallpaperViewActivity.this, ScrollingActivity.class);
                i.putExtra("artistname", item.artistName);
                i.putExtra("userid", "" + item.userId);
                WallpaperViewActivity.this.startActivity(i);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(downloadButton);
                ActionTracker.track(WallpaperViewActivity.this);
                int pos = viewPager.getCurrentItem();
                // The id is posted as a download count before the image fetch starts. The two run
                // independently, so a failed download is still counted and a failed count call
                // does not stop the download.
                String downloadedwallpaperid = "" + WallpaperAdapter.items.get(pos).id;
                sendDownloadCount(downloadedwallpaperid);
                Log.e("downloaddcount", downloadedwallpaperid);
                // Only this button posts a count; the popup's download entries start the same task
                // without calling sendDownloadCount.
                new DownloadToGalleryTask().execute(ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(pos).fileName);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(editButton);
                ActionTracker.track(WallpaperViewActivity.this);
                int pos = viewPager.getCurrentItem();
                Intent intent = new Intent(WallpaperViewActivity.this, EditActivity.class);
                // EditActivity receives the full remote image URL under "FINAL_URI", not a local
                // file.
                intent.putExtra("FINAL_URI", ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(pos).fileName);
                startActivity(intent);
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(menuButton);
                ActionTracker.track(WallpaperViewActivity.this);
                // Both popups handle the same item ids, so download, set-as and share behave
                // alike; the popups differ only in what menu_add_fav does.
                if (wallpaperType == 1) {
                    PopupMenu popup = new PopupMenu(WallpaperViewActivity.this, menuButton);
                    popup.inflate(R.menu.popupmenu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_download:
                                    int pos = viewPager.getCurrentItem();
                                    new DownloadToGalleryTask().execute(ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(pos).fileName);
                                    ActionTracker.track(WallpaperViewActivity.this);
                                    return true;
                                case R.id.menu_setas:
                                    int pos2 = viewPager.getCurrentItem();
                                    ActionTracker.track(WallpaperViewActivity.this);
                                    new SetAsTask().execute(ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(pos2).fileName);
                                    return true;
                                case R.id.menu_share:
                                    int pos3 = viewPager.getCurrentItem();
                                    ActionTracker.track(WallpaperViewActivity.this);
                                    new ShareTask().execute(ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(pos3).fileName);
                                    return true;
                                case R.id.menu_add_fav:
                                    int currentpos = viewPager.getCurrentItem();
                                    ActionTracker.track(WallpaperViewActivity.this);
                                    Wallpaper wallpaper = WallpaperAdapter.items.get(currentpos);
                                    // Duplicates are detected by id through isInFavorites, which
                                    // reloads the stored favorites on each check.
                                    if (isInFavorites(wallpaper)) {
                                        Toast.makeText(WallpaperViewActivity.this, "Already Added in Collection", Toast.LENGTH_SHORT).show();
                                    } else {
                                        favoritesStore.addFavorite(WallpaperViewActivity.this, wallpaper);
                                    }
                                    return true;

                                default:
                                    break;
                            }
                            return false;
                        }
                    });

                    popup.show();
                } else if (wallpaperType == 2) {
                    PopupMenu popup = new PopupMenu(WallpaperViewActivity.this, menuButton);
                    popup.inflate(R.menu.popupmenu_remove);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_download:
                                    int pos = viewPager.getCurrentItem();
                                    new DownloadToGalleryTask().execute(ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(pos).fileName);
                                    ActionTracker.track(WallpaperViewActivity.this);
                                    return true;
                                case R.id.menu_setas:
                                    int pos2 = viewPager.getCurrentItem();
                                    ActionTracker.track(WallpaperViewActivity.this);
                                    new SetAsTask().execute(ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(pos2).fileName);
                                    return true;
                                case R.id.menu_share:
                                    int pos3 = viewPager.getCurrentItem();
                                    ActionTracker.track(WallpaperViewActivity.this);
                                    new ShareTask().execute(ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(pos3).fileName);
                                    return true;
                                case R.id.menu_add_fav:
                                    ActionTracker.track(WallpaperViewActivity.this);
                                    int currentposition = viewPager.getCurrentItem();
                                    // The entry removed is the one at the pager's current index in
                                    // the stored favorites list, so this path relies on the pager
                                    // showing the favorites in stored order. With a null list
                                    // nothing is removed, but the activity still moves on below.
                                    ArrayList<Wallpaper> list = favoritesStore.getFavorites(WallpaperViewActivity.this);
                                    if (list != null) {
                                        list.remove(currentposition);
                                        Toast.makeText(WallpaperViewActivity.this, "Removed from Collection", Toast.LENGTH_SHORT).show();
                                        favoritesStore.saveFavorites(WallpaperViewActivity.this, list);
                                    }
                                    // After the removal this viewer is replaced by
                                    // FavScrollingActivity at position 0, so the list is shown
                                    // again from the saved favorites and the removed page is no
                                    // longer on screen.
                                    Intent favIntent = new Intent(WallpaperViewActivity.this, FavScrollingActivity.class);
                                    favIntent.putExtra("position", 0);
                                    // SessionManager's static context field is assigned before the
                                    // static getUserId call, whose result goes out as a string
                                    // extra.
                                    SessionManager.context = WallpaperViewActivity.this;
                                    favIntent.putExtra("userid", "" + SessionManager.getUserId());
                                    startActivity(favIntent);
                                    finish();
                                    return true;

                                default:
                                    break;
                            }
                            return false;
                        }
                    });

                    popup.show();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(closeButton);
                // The close button reuses onBackPressed, so it also clears
                // HomeActivity.refreshOnRestart before finishing.
                onBackPressed();
            }
        });
        // The pager and the transformer both use the adapter held statically by WallpaperAdapter,
        // so this screen shows whatever list that adapter currently holds.
        pagerController = new PagerTransformer(viewPager, WallpaperAdapter.pagerAdapter);
        viewPager.setAdapter(WallpaperAdapter.pagerAdapter);
        // attaches the transformer to the pager
        viewPager.setPageTransformer(false, pagerController);
        // Keeps three pages on each side of the current one built, so neighbouring pages are ready
        // when the user swipes to them.
        viewPager.setOffscreenPageLimit(3);
        pagerController.setScalingEnabled(true);
        // The page-change listener is registered only further down, so the first page's title,
        // description and background are filled in directly here instead of through
        // onPageSelected.
        viewPager.setCurrentItem(startPosition);
        // The title is the name immediately followed by the artist name with no separator; for
        // example, "Sunset" and "Studio" give "SunsetStudio".
        imageNameText.setText(WallpaperAdapter.items.get(startPosition).name + "" + WallpaperAdapter.items.get(startPosition).artistName);
        // Concatenating with an empty string turns a null description into the text "null" instead
        // of throwing.
        downloadText.setText("" + WallpaperAdapter.items.get(startPosition).description);
        // loads the current image into the blurred background
        RequestManager requestManager = Glide.with(this);
        String imageUrl = ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(startPosition).fileName;
        RequestBuilder<?> requestBuilder = requestManager.asDrawable();
        requestBuilder.load(imageUrl);
        requestBuilder.into(backgroundImage);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any exception here, such as an index outside the shared list, is caught and
                // ignored, and the previous page's texts and background stay on screen.
                try {
                    imageNameText.setText(WallpaperAdapter.items.get(position).name + "" + WallpaperAdapter.items.get(position).artistName);
                    ActionTracker.track(WallpaperViewActivity.this);
                    // Every page selection makes the bottom bar, menu button, description and
                    // download icon visible again.
                    bottomLayout.setVisibility(View.VISIBLE);
                    menuButton.setVisibility(View.VISIBLE);
                    downloadText.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadText.setText("" + WallpaperAdapter.items.get(position).description);

                    RequestManager pageRequestManager = Glide.with(WallpaperViewActivity.this);
                    // Builds the same kind of URL as the first load in onCreate, for the newly
                    // selected position.
                    String pageImageUrl = String.valueOf(ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(position).fileName);
                    RequestBuilder<?> pageRequestBuilder = pageRequestManager.asDrawable();
                    pageRequestBuilder.load(pageImageUrl);
                    pageRequestBuilder.into(backgroundImage);
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        setAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(setAsButton);
                ActionTracker.track(WallpaperViewActivity.this);
                // Works as a toggle: open options are closed through hideOptions, and closed ones
                // are shown together with the fabFrame behind them.
                if (optionsVisible) {
                    hideOptions();
                } else {
                    layoutWallpaper.setVisibility(View.VISIBLE);
                    layoutLock.setVisibility(View.VISIBLE);
                    layoutBoth.setVisibility(View.VISIBLE);
                    fabFrame.setVisibility(View.VISIBLE);
                    setAsButton.setImageResource(R.drawable.setas);
                    optionsVisible = true;
                }
            }
        });

        // Called once after the listeners so the options start hidden and optionsVisible starts
        // false, whatever visibility the layout declares.
        hideOptions();
        layoutWallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The options close before the fetch starts, and each choice starts a fresh task
                // for the page that is current at tap time.
                hideOptions();

                SplashActivity.disablefor1sec(layoutWallpaper);
                ActionTracker.track(WallpaperViewActivity.this);
                // This choice goes through a system chooser via SetAsTask rather than calling
                // WallpaperManager directly.
                new SetAsTask().execute(ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(viewPager.getCurrentItem()).fileName);
            }
        });

        layoutLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOptions();

                SplashActivity.disablefor1sec(layoutLock);
                ActionTracker.track(WallpaperViewActivity.this);
                // Applies the image to the lock screen only, through SetWallpaperTask.
                new SetWallpaperTask().execute(ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(viewPager.getCurrentItem()).fileName);
            }
        });

        layoutBoth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOptions();
                SplashActivity.disablefor1sec(layoutBoth);
                ActionTracker.track(WallpaperViewActivity.this);
                // Applies the image to both the lock screen and the home screen, through
                // SetBothWallpaperTask.
                new SetBothWallpaperTask().execute(ApiConfig.imageBaseUrl + WallpaperAdapter.items.get(viewPager.getCurrentItem()).fileName);
            }
        });
    }


    /**
     * Uses INVISIBLE rather than GONE, so the hidden views keep their layout space and the views
     * around them do not shift.
     */
    public final void hideOptions() {
        layoutWallpaper.setVisibility(View.INVISIBLE);
        layoutLock.setVisibility(View.INVISIBLE);
        layoutBoth.setVisibility(View.INVISIBLE);
        fabFrame.setVisibility(View.INVISIBLE);

        setAsButton.setImageResource(R.drawable.setas);
        optionsVisible = false;
    }

    public void checkStoragePermission() {
        // Any state other than granted leads to a request; when access is already granted, nothing
        // is shown.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermission();
        }
    }

    public final void requestStoragePermission() {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Both branches send the same request with code 0; the rationale branch only adds a toast
        // explaining why the permission is needed.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 0);
            String message = "Permission needed to save images and videos";
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Counts as granted only when exactly one result came back and it is a grant. An
                // empty array, as from a cancelled dialog, falls to the refusal branch.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String message = "Storage Permission Granted";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                } else {
                    String message = "Storage permission required\nto save images & videos";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    // asked again unless the user chose not to be asked again
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) requestStoragePermission();
                }
                break;
            default:
                // Other request codes go to the default handling; this class only issues code 0.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public final void saveToGallery(Activity context, Bitmap ImageToSave) {
        // Images go to a folder named after the app_name string at the root of external storage;
        // mkdirs leaves an existing folder as it is.
        String file_path = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "";
        File dir = new File(file_path);
        dir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        // n is drawn from 0 to 9999, so a name such as Image-4821.jpg can come up again. A repeat
        // then replaces the earlier image, because the existing file is deleted first.
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".jpg";
        File file = new File(dir, fname);
        if (file.exists()) file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Writes a JPEG at quality 90. If ImageToSave is null, compress throws inside the try,
            // the catch prints the stack trace and no toast appears.
            ImageToSave.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(context, "Image Saved to Gallery", Toast.LENGTH_SHORT).show();
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendDownloadCount(final String wallpaperid) {
        // Method 1 is Volley's POST. The wallpaper id is sent as the form parameter wallpaper_id,
        // built in getParams below.
        StringRequest stringRequest = new StringRequest(1, ApiConfig.baseUrl + "wallpaper_download_count",
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        String jsonString = (String) response;
                        try {
                            Log.e("meessage", jsonString);
                            // The reply is read as JSON holding a "video-status-image" object with
                            // a "message" string, which is only logged. A reply without that shape
                            // is dropped by the empty catch.
                            JSONObject jsonObject = new JSONObject(jsonString.toString());
                            Log.e("meessage", jsonObject.getJSONObject("video-status-image").getString("message"));
                        } catch (JSONException e) {
                        }

                    }

                }, new Response.ErrorListener() {
            // Network and server errors are ignored; the image download does not depend on this
            // request.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("wallpaper_id", wallpaperid);


                return params;
            }

        };
        // Queued on the application-wide Volley queue from AppController, so the request runs in
        // the background and its listeners fire later.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Each of the five tasks here follows the same pattern: doInBackground fetches and decodes
     * params[0] off the main thread and returns null on any failure, and onPostExecute acts on the
     * main thread only when a bitmap arrived.
     */
    public class SetAsTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap img = null;
            try {
                URL url = new URL(params[0]);
                // decodeStream returns null for data it cannot decode, so undecodable content
                // reaches onPostExecute the same way a failed connection does.
                img = BitmapFactory.decodeStream(url.openStream());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return img;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // download failed
            if (result == null) {
                return;
            }
            // insertImage stores the bitmap in the shared media store with an empty title and a
            // null description. It returns a content URI string, or null when the insert fails.
            String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), result, "", null);
            // nothing stored in the media store: nothing to hand on
            if (inserted == null) {
                return;
            }
            Uri wallperUri = Uri.parse(inserted);
            Intent wallpaperInten = new Intent(Intent.ACTION_ATTACH_DATA);
            // Grants read access so the app the user picks can open the media store URI.
            wallpaperInten.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            wallpaperInten.setDataAndType(wallperUri, "image/jpg");
            wallpaperInten.putExtra("mimeType", "image/jpg");
            // The attach-data chooser lets the user pick which app receives the image, and it is
            // started with request code 200.
            startActivityForResult(Intent.createChooser(wallpaperInten, "Set As"), 200);
        }
    }

    public class ShareTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap img = null;
            try {
                URL url = new URL(params[0]);
                img = BitmapFactory.decodeStream(url.openStream());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return img;
        }

        @Override
        public void onPostExecute(Bitmap result) {
            // download failed
            if (result == null) {
                return;
            }
            Intent shareScreen = new Intent(android.content.Intent.ACTION_SEND);
            // The bitmap goes through the media store, so each share also leaves a copy in the
            // device's image collection, and its URI is sent as EXTRA_STREAM.
            String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), result, "", null);
            // nothing stored in the media store: nothing to hand on
            if (inserted == null) {
                return;
            }
            shareScreen.putExtra(Intent.EXTRA_STREAM, Uri.parse(inserted));
            shareScreen.setType("image/*");
            startActivity(Intent.createChooser(shareScreen, "Share image via..."));
        }
    }

    public class DownloadToGalleryTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("WrongThread")
        @Override
        public void onPostExecute(Bitmap result) {
            // download failed
            if (result == null) {
                return;
            }
            File shareFile;
            FileOutputStream outStream = null;
            // The bitmap is written at full quality to toshare.jpg in the external cache, and that
            // file is overwritten on each download. It is then decoded back from that file before
            // the lasting save.
            File file = getExternalCacheDir();
            shareFile = new File(file, "toshare.jpg");
            try {
                outStream = new FileOutputStream(shareFile);
                result.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
            } catch (IOException e) {
                // A failed write is only logged. decodeFile then yields null or an older
                // toshare.jpg, and saveToGallery is called either way.
                Log.d("Exceptionforshare", "" + e);
            }
            Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(shareFile));
            // saveToGallery makes the lasting copy at quality 90 under a random name.
            saveToGallery(WallpaperViewActivity.this, bitmap);
        }

        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap img = null;
            try {
                URL url = new URL(params[0]);
                img = BitmapFactory.decodeStream(url.openStream());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return img;
        }
    }
    public boolean isSameWallpaper(Wallpaper wallpaper1, Wallpaper wallpaper2) {
        // Two wallpapers count as the same when their id fields compare equal with ==; no other
        // field is compared.
        return wallpaper1.id == wallpaper2.id;
    }
    public boolean isInFavorites(final Wallpaper wallpaper) {
        // Favorites are loaded from the store on every call. A null list means there are no
        // favorites, so the result is false.
        ArrayList<Wallpaper> favorites = favoritesStore.getFavorites(this);
        Boolean isExist = false;
        if (favorites != null) {
            for (Wallpaper favorite : favorites) {
                if (isSameWallpaper(favorite, wallpaper)) {
                    isExist = true;
                    Log.d("Check", "" + favorite);
                    break;
                }
            }
        }
        return isExist;
    }
    public class SetWallpaperTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap img = null;
            try {
                URL url = new URL(params[0]);
                img = BitmapFactory.decodeStream(url.openStream());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return img;
        }

        /**
         * Marked for API 24, the level that introduced the flag-taking setBitmap overload and
         * FLAG_LOCK.
         */
        @TargetApi(24)
        @Override
        public void onPostExecute(Bitmap result) {
            // download failed
            if (result == null) {
                return;
            }
            // Lifts StrictMode's checks on the main thread so WallpaperManager's file and bitmap
            // work here triggers no StrictMode penalty. The relaxed policy stays in force on that
            // thread afterwards.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());
            try {
                // When the desired minimum size is known (both sides positive), that size goes to
                // ColorPalettes.computeCrop and its result is passed with the bitmap to applyCrop
                // before setting. If either side is zero or less, the bitmap is set as downloaded.
                int w = wpm.getDesiredMinimumWidth();
                int h = wpm.getDesiredMinimumHeight();
                if (w > 0 && h > 0) {
                    ColorPalettes.applyCrop(ColorPalettes.computeCrop(w, h), result);
                    // FLAG_LOCK targets the lock screen only. The null rectangle means the whole
                    // bitmap is used, and true allows the wallpaper to be backed up.
                    wpm.setBitmap(result, null, true, WallpaperManager.FLAG_LOCK);
                } else {
                    wpm.setBitmap(result, null, true, WallpaperManager.FLAG_LOCK);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The toast is shown even when setBitmap threw, because the catch only prints the
            // stack trace.
            Toast.makeText(getApplicationContext(), "Wallpaper Applied", Toast.LENGTH_SHORT).show();
        }
    }

    public class SetBothWallpaperTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Bitmap doInBackground(String... params) {
            Bitmap img = null;
            try {
                URL url = new URL(params[0]);
                img = BitmapFactory.decodeStream(url.openStream());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return img;
        }

        @TargetApi(24)
        @Override
        public void onPostExecute(Bitmap result) {
            // download failed
            if (result == null) {
                return;
            }
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            WallpaperManager wpm = WallpaperManager.getInstance(getApplicationContext());
            try {
                int w = wpm.getDesiredMinimumWidth();
                int h = wpm.getDesiredMinimumHeight();
                if (w > 0 && h > 0) {
                    ColorPalettes.applyCrop(ColorPalettes.computeCrop(w, h), result);
                    // The lock screen is set first, then the one-argument setBitmap sets the
                    // system wallpaper as well.
                    wpm.setBitmap(result, null, true, WallpaperManager.FLAG_LOCK);
                    wpm.setBitmap(result);
                } else {
                    wpm.setBitmap(result, null, true, WallpaperManager.FLAG_LOCK);
                    wpm.setBitmap(result);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // As in SetWallpaperTask, the success toast does not depend on either setBitmap call
            // succeeding.
            Toast.makeText(getApplicationContext(), "Wallpaper Applied", Toast.LENGTH_SHORT).show();
        }
    }
}
