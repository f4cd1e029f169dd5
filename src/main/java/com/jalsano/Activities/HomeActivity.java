/*
 * Runs the app's main screen. onCreate binds the navigation drawer, toolbar search, login and
 * logout controls and a Google sign-in client, then puts WallpaperMainFragment into the container;
 * drawer items either swap that fragment or start other activities. Session data from
 * SessionManager decides which login views show and where the profile image comes from, and logout
 * clears that data. A background VersionFetchTask reads a version string from a store page and
 * only logs it. Back presses open an exit dialog instead of closing the screen, and onRestart
 * reloads the profile image and, while refreshOnRestart is true, the wallpaper fragment.
 */
package com.jalsano.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import app.ads.AdManager;
import app.ads.api.ApiConfig;
import app.core.util.ColorPalettes;
import app.core.utils.SessionManager;
import app.wallpapers.GifListFragment;
import app.wallpapers.WallpaperMainFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import org.jsoup.Jsoup;

public class HomeActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so it keeps the view of the most recently created HomeActivity and other classes can
     * reach it without an activity reference.
     */
    public static LinearLayout linearLayout;
    /**
     * Static and never assigned in this class; it keeps its default of 0 until other code writes
     * it.
     */
    public static int selectedPosition;
    public LinearLayout favoritesLayout;
    public LinearLayout wallpaperLayout;
    public LinearLayout liveWallpaperLayout;
    public Toolbar toolbar;
    public ImageView drawerOpenIcon;

    /**
     * Static, like linearLayout, so other classes can show or hide the filter icon; the wallpaper
     * and live-wallpaper drawer items also toggle it here.
     */
    public static ImageView filterIcon;
    public LinearLayout downloadLayout;
    public LinearLayout uploadLayout;
    public ActionBarDrawerToggle drawerToggle;
    public LinearLayout logoutLayout;
    public Button loginButton;
    /**
     * Starts true, so the first onRestart rebuilds the wallpaper fragment and then clears it.
     * Because it is public and static, other classes can set it back to true to get one more
     * refresh.
     */
    public static boolean refreshOnRestart = true;
    /**
     * Read again from the launching intent's "wallpapertype" extra on every onCreate; it is 0 when
     * the extra is absent.
     */
    public static int wallpaperType;
    public TextView userEmailText;
    public LinearLayout userLayout;
    public SessionManager sessionManager;
    public TextView userNameText;
    public CircleImageView userImage;

    public TextView titleText;
    public LinearLayout notificationLayout;
    /**
     * Tracks whether the search bar is shown in place of the title bar, so repeated search taps do
     * not toggle the layouts again.
     */
    public boolean isSearchOpen = false;
    public RelativeLayout toolbarLayout, searchLayout;
    public ImageView searchButton, backButton, searchGoButton;
    public EditText searchBox;

    public LinearLayout aboutLayout;
    public DrawerLayout drawerLayout;
    /**
     * Stays null until a network check passes, either in onCreate or later through the Reload
     * button.
     */
    public GoogleApiClient googleApiClient;

    public LinearLayout errorLayout;
    public Button reloadButton;

    // Reads a version string from a Play Store page.
    @SuppressLint("NewApi")
    @TargetApi(3)
    public class VersionFetchTask extends AsyncTask {
        /**
         * Holds the scraped text, and stays null when the request throws an IOException.
         */
        public String scrapedVersion;

        /**
         * Runs off the main thread. It sends a GET request with a 30000 ms timeout and a fixed
         * user agent and referrer, then takes the text of the first element that matches the CSS
         * selector. Only IOException is caught here; the result goes to onPostExecute.
         */
        @Override
        public Object doInBackground(Object[] params) {
            try {
                scrapedVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=com.example.sampleapp&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)")
                        .first()
                        .text();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return scrapedVersion;
        }

        @Override
        public void onPostExecute(Object version) {
            // When the fetch failed, version is null and the log line reads "null dvcx".
            Log.e("versionn", version + " " + "dvcx");
        }


    }


    /**
     * Asks the input method to show the soft keyboard for whichever view has focus. SHOW_IMPLICIT
     * marks the request as not made directly by the user, so the system may decline it.
     */
    public static void showKeyboard(Activity activity)
    {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(INPUT_METHOD_SERVICE);

        int flags = InputMethodManager.SHOW_IMPLICIT;
        imm.showSoftInput(view, flags);
    }
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // A flags value of 0 hides the keyboard without any special conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /**
     * Does not call super, so Back never closes the activity directly. Each press creates a new
     * Handler and posts the dialog 10 ms later, and both dialog buttons work through that handler
     * and dialog.
     */
    @Override
    public void onBackPressed(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(HomeActivity.this);
                dialog.setContentView(R.layout.custom);
                dialog.setTitle(R.string.app_name);
                final TextView notnow=(TextView)dialog.findViewById(R.id.tv_dialog_not_now);
                // The view with id tv_dialog_not_now ends the app's screens: finishAffinity
                // finishes this activity and every activity below it in the task that shares its
                // affinity.
                notnow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(notnow);
                        finishAffinity();
                        dialog.dismiss();
                    }
                });
                final TextView yesSure=(TextView)dialog.findViewById(R.id.tv_dialog_yes_sure);
                // Opens a chooser for viewing this app's store page, built from getPackageName().
                // NEW_TASK starts it outside this activity's task, and
                // removeCallbacksAndMessages(null) drops anything still queued on this press's
                // handler before the chooser starts.
                yesSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(yesSure);
                        Intent intent=Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())), "Share via");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        handler.removeCallbacksAndMessages(null);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }, 10);
        return ;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AppController appController=(AppController)getApplication();
        errorLayout=(LinearLayout)findViewById(R.id.layoutError);
        reloadButton=(Button)findViewById(R.id.btnReload);

        // The StartApp SDK is set up first, with its app id read from resources, before any ad
        // call made later in this method or in click handlers. setUserConsent records consent as
        // granted and stamps it with the current time.
        StartAppSDK.init(this, getResources().getString(R.string.startapp_app_id), true);
        StartAppSDK.setUserConsent (this,
                "pas",
                System.currentTimeMillis(),
                true);

        StartAppAd.disableSplash();


        // The raw AsyncTask type is used, so execute takes any Object array; the empty String
        // array passes no parameters.
        AsyncTask versionFetchTask = new VersionFetchTask();
        // The fetch runs in the background (up to its 30000 ms timeout) and logs the version when
        // it ends; onCreate goes on at once.
        versionFetchTask.execute(new String[0]);

        // Logs the API base URL once at startup.
        Log.e("SplashActivity", ApiConfig.baseUrl + "");

        sessionManager = new SessionManager(HomeActivity.this);
        Log.e("UserId", "" + sessionManager.getUserId());
        Intent intent=getIntent();
        wallpaperType = intent.getIntExtra("wallpapertype", 0);
        notificationLayout=(LinearLayout)findViewById(R.id.notificationll);
        linearLayout=(LinearLayout)findViewById(R.id.linearlayout);
        titleText=(TextView)findViewById(R.id.applicationtitletv);



        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
        drawerOpenIcon =(ImageView)findViewById(R.id.draweropenicon);
        aboutLayout=(LinearLayout)findViewById(R.id.aboutusll);
        favoritesLayout=(LinearLayout)findViewById(R.id.favoritesll);
        wallpaperLayout=(LinearLayout)findViewById(R.id.wallpaperll);
        downloadLayout=(LinearLayout)findViewById(R.id.download);
        liveWallpaperLayout=(LinearLayout)findViewById(R.id.livewallpaperll);
        toolbar=(Toolbar) findViewById(R.id.toolbar);
        uploadLayout=(LinearLayout)findViewById(R.id.uploadll);
        filterIcon=(ImageView)findViewById(R.id.filtericoniv);

        loginButton=(Button)findViewById(R.id.loginbtn);

        userNameText=(TextView)findViewById(R.id.usernametv);
        userImage=(CircleImageView)findViewById(R.id.userimageiv);
        userEmailText=(TextView)findViewById(R.id.useremailtv);
        userLayout=(LinearLayout)findViewById(R.id.userll);



        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(HomeActivity.this, NotificationActivity.class);
                startActivity(intent);

            }
        });

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(HomeActivity.this, DownloadActivity.class);
                startActivity(intent);

            }
        });

        // A stored path that starts with "images/" is relative, so it is prefixed with
        // ApiConfig.imageBaseUrl; for example, "images/u1.jpg" loads imageBaseUrl +
        // "images/u1.jpg". Any other value, including an empty string after logout, is handed to
        // Glide unchanged, and the defaultuser drawable shows until a load succeeds.
        if(sessionManager.getProfileImage().startsWith("images/")) {
            Glide.with(HomeActivity.this).load(ApiConfig.imageBaseUrl + sessionManager.getProfileImage()).placeholder(R.drawable.defaultuser).into(userImage);


        }
        else{
            Glide.with(HomeActivity.this).load((sessionManager.getProfileImage())).placeholder(R.drawable.defaultuser).into(userImage);
        }
        // Tapping the avatar opens the user's own profile in ScrollingActivity, passing the name
        // and the id as a string. When no one is logged in, it opens LoginActivity instead.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(userImage);
                AdManager.maybeShowAd(HomeActivity.this);
                if ((sessionManager.isLoggedIn())) {

                    Intent intent = new Intent(HomeActivity.this, ScrollingActivity.class);
                    intent.putExtra("artistname", sessionManager.getUserName());
                    intent.putExtra("userid", "" + sessionManager.getUserId());
                    startActivity(intent);
                } else {

                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        userNameText.setText(sessionManager.getUserName());
        userEmailText.setText(sessionManager.getUserEmail());
        toolbarLayout=(RelativeLayout)findViewById(R.id.rel1);
        searchLayout=(RelativeLayout)findViewById(R.id.rel2);
        searchButton=(ImageView)findViewById(R.id.searchbutton);
        backButton=(ImageView)findViewById(R.id.mBackButton);
        searchGoButton=(ImageView)findViewById(R.id.mSearchVideo);
        searchBox=(EditText)findViewById(R.id.mSearchBoxView);

        // Starts with the title bar showing and the search bar hidden, which matches isSearchOpen
        // being false.
        toolbarLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        // The layouts are swapped only when search is closed, so a second tap just focuses the box
        // again and does not hide it.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.maybeShowAd(HomeActivity.this);
                showKeyboard(HomeActivity.this);
                searchBox.requestFocus();
                SplashActivity.disablefor1sec(searchButton);
                if(!isSearchOpen) {

                    toolbarLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);

                    isSearchOpen = true;
                }
            }
        });

        // Restores the title bar and clears isSearchOpen. This is the only handler here that hides
        // the search bar again after it was opened.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(backButton);
                AdManager.maybeShowAd(HomeActivity.this);
                hideKeyboard(HomeActivity.this);
                toolbarLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);

                isSearchOpen= false;
            }
        });




        // Only the keyboard's Search action is handled. Blank or whitespace-only text does
        // nothing; otherwise SearchActivity receives the untrimmed text. Only the flag is reset
        // here, and the layouts keep their current visibility. Returning false leaves the action
        // unconsumed, so the default editor handling still runs.
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {

                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    AdManager.maybeShowAd(HomeActivity.this);
                    hideKeyboard(HomeActivity.this);
                    String searchString = searchBox.getText().toString();

                    if (searchString != null && !searchString.trim().isEmpty()) {

                        isSearchOpen = false;

                        Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                        intent.putExtra("searchstring", searchString);
                        startActivity(intent);
                    }
                }
                return false;
            }

        });

        // Follows the same rules as the keyboard Search action: blank input is ignored, and the
        // untrimmed text goes to SearchActivity.
        searchGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(searchGoButton);
                AdManager.maybeShowAd(HomeActivity.this);
                hideKeyboard(HomeActivity.this);
                String searchString = searchBox.getText().toString();

                if (searchString != null && !searchString.trim().isEmpty()) {

                    isSearchOpen = false;

                    Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                    intent.putExtra("searchstring", searchString);
                    startActivity(intent);
                }
            }
        });
        // Every callback is empty, so typing has no effect until a search is submitted.
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(loginButton);
                AdManager.maybeShowAd(HomeActivity.this);
                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        // Checks the network again. When it is online, the error view is hidden and the Google
        // client is built. enableAutoManage ties the client's connect and disconnect to this
        // activity's lifecycle and sends connection failures to onConnectionFailed.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ColorPalettes.isNetworkAvailable(HomeActivity.this)) {
                    errorLayout.setVisibility(View.GONE);
                    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(HomeActivity.this).enableAutoManage(HomeActivity.this, HomeActivity.this);
                    builder.addApi(Auth.GOOGLE_SIGN_IN_API);
                    googleApiClient = builder.build();
                }else{
                    Toast.makeText(HomeActivity.this, "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // When offline at startup, the error layout stays visible and googleApiClient stays null
        // until Reload succeeds.
        if(!ColorPalettes.isNetworkAvailable(this)) {
            errorLayout.setVisibility(View.VISIBLE);
            Toast.makeText(this, "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();

        }else {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(HomeActivity.this).enableAutoManage(HomeActivity.this, HomeActivity.this);
            builder.addApi(Auth.GOOGLE_SIGN_IN_API);

            googleApiClient = builder.build();

        }

        // The wallpaper fragment is the default content. replace removes any fragment already in
        // R.id.container.
        titleText.setText(getString(R.string.wallpapers));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = new WallpaperMainFragment();

        transaction.replace(R.id.container, fragment);
        transaction.commit();

        drawerLayout.setDrawerListener(drawerToggle);
        // Builds the toggle used by the drawer.
        setupDrawerToggle();
        // Each tap attaches the current toggle as the drawer listener, then builds a new toggle,
        // before opening the left drawer.
        drawerOpenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(drawerOpenIcon);
                AdManager.maybeShowAd(HomeActivity.this);
                drawerLayout.setDrawerListener(drawerToggle);
                setupDrawerToggle();
                drawerLayout.openDrawer(Gravity.LEFT);

            }
        });
        setSupportActionBar(toolbar);
        // Restores the filter icon and search button, which the live-wallpaper item hides, and
        // puts a new WallpaperMainFragment in the container.
        wallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SplashActivity.disablefor1sec(wallpaperLayout);
                AdManager.maybeShowAd(HomeActivity.this);
                titleText.setText(getString(R.string.wallpapers));
                drawerLayout.closeDrawer(Gravity.LEFT);
                filterIcon.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment fragment = new WallpaperMainFragment();

                transaction.replace(R.id.container, fragment);
                transaction.commit();
            }
        });

        logoutLayout=(LinearLayout)findViewById(R.id.logoutll);
        // Login state decides the drawer contents: logged-in users see their profile block and the
        // logout item, and everyone else sees only the login button.
        if((sessionManager.isLoggedIn())) {
            loginButton.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.GONE);
        }

        // Logs out of the Facebook LoginManager, resets each session field (the user id becomes
        // "0"), logs the action, clears session data, opens LoginActivity and finishes. Then it
        // asks Google to sign out, and the callback repeats the same reset and starts
        // LoginActivity again when the result arrives. Any exception, including one from the
        // sign-out call, is caught and printed, and the steps before it stay in effect.
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.maybeShowAd(HomeActivity.this);
                SplashActivity.disablefor1sec(logoutLayout);
                try{
                    LoginManager.getInstance().logOut();
                    sessionManager.setLoggedIn(false);
                    sessionManager.setUserId("" + 0);
                    sessionManager.setUserName("");
                    sessionManager.setUserEmail("");
                    sessionManager.setLoginType("");
                    sessionManager.setProfileImage("");
                    AppController.getInstance().logAction("Logout Clicked");
                    AppController.getInstance().clearSessionData(getApplicationContext());

                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();

                    Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            sessionManager.setLoggedIn(false);
                            sessionManager.setUserId("" + 0);
                            sessionManager.setUserName("");
                            sessionManager.setUserEmail("");
                            sessionManager.setLoginType("");
                            sessionManager.setProfileImage("");
                            AppController.getInstance().logAction("Logout Clicked");
                            AppController.getInstance().clearSessionData(getApplicationContext());

                            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    });




                } catch (Exception e) {
                    e.printStackTrace();
                }



            }
        });

        // Stores this activity in the static SessionManager.activity before opening the favourites
        // screen with the user id as a string.
        favoritesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                AdManager.maybeShowAd(HomeActivity.this);
                SplashActivity.disablefor1sec(favoritesLayout);
                Intent intent = new Intent(HomeActivity.this, FavScrollingActivity.class);
                SessionManager.activity = HomeActivity.this;
                intent.putExtra("userid", "" + sessionManager.getUserId());
                startActivity(intent);
            }
        });
        // Uploading needs a logged-in user. The drawer is closed only on that branch, so it stays
        // open behind the login screen.
        uploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(v);
                AdManager.maybeShowAd(HomeActivity.this);
                if(sessionManager.isLoggedIn()) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                    Intent intent = new Intent(HomeActivity.this, UploadActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }



            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                SplashActivity.disablefor1sec(v);
                AdManager.maybeShowAd(HomeActivity.this);
                Intent intent = new Intent(HomeActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });

        // Switches to the GIF list. It hides the filter and search controls and forces the title
        // bar back into view, because neither applies to this list; the wallpaper item restores
        // them.
        liveWallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                SplashActivity.disablefor1sec(liveWallpaperLayout);
                AdManager.maybeShowAd(HomeActivity.this);
                titleText.setText(getString(R.string.livewalls));
                filterIcon.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment fragment = new GifListFragment();
                transaction.replace(R.id.container, fragment);
                transaction.commit();
            }
        });
    }

    /**
     * Reloads the profile image from the session on every restart, with the same "images/" prefix
     * rule used in onCreate.
     */
    @Override
    public void onRestart() {
        if(sessionManager.getProfileImage().startsWith("images/")) {
            Glide.with(HomeActivity.this).load(ApiConfig.imageBaseUrl + sessionManager.getProfileImage()).placeholder(R.drawable.defaultuser).into(userImage);


        }
        else{
            Glide.with(HomeActivity.this).load((sessionManager.getProfileImage())).placeholder(R.drawable.defaultuser).into(userImage);
        }
        // Rebuilds the wallpaper fragment only while refreshOnRestart is true. Any exception from
        // the transaction is swallowed, and the flag is cleared either way.
        if(refreshOnRestart==true) {
            titleText.setText(getString(R.string.wallpapers));
            try {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment fragment = new WallpaperMainFragment();

                transaction.replace(R.id.container, fragment);
                transaction.commit();
            } catch (Exception e) {

            }
            refreshOnRestart = false;
        }
        // The superclass restart runs last, after the image and fragment work.
        super.onRestart();
    }

    /**
     * Creates a new toggle that uses app_name for both the open and close descriptions. syncState
     * makes the indicator match the drawer's current open or closed state.
     */
    public void setupDrawerToggle(){
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,R.string.app_name, R.string.app_name);

        drawerToggle.syncState();
    }

    /**
     * Connection failures reported by the auto-managed Google client are ignored, so a failed
     * connect gives no feedback.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
