package com.jalsano.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import b.a.k.l;
import b.l.a.e_2;

import c.a.b.f_2;
import c.a.b.o;
import c.a.b.q;
import c.a.b.u;
import c.a.b.v;
import c.a.b.w.i;
import c.b.a.j;
import app.ads.AdManager;
import app.listeners.MultipartRequest;
import c.app.base.RequestManager;
import app.favorites.FavoriteLiveWallpapersFragment;
import app.favorites.FavoriteWallpapersFragment;
import c.app.utils.ApiConfig;
import c.app.utils.SessionManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Favorites screen for the user in the "userid" extra. It shows a profile header, two tabs of
 * favorite fragments, and an upload of a new profile picture picked from the device.
 */
public class FavScrollingActivity extends l {

    public ProgressDialog progressDialog;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public int[] tabIcons = {
            R.drawable.imagefav,
            R.drawable.videofav
    };
    public LinearLayout userLayout;
    public Button loginButton;
    public Toolbar toolbar;
    public TextView totalUploadsText;
    public CollapsingToolbarLayout collapsingToolbar;
    /**
     * Static, so the last value set is shared by every instance of this screen. It is also
     * compared at click time against the session user.
     */
    public static String userId;
    /**
     * Static and set only from a successful profile response. showArtistTitle reads it, so before
     * that response the collapsed title has no name.
     */
    public static String artistName;
    public TextView artistNameView;
    public CircleImageView artistImageView;
    public int position = 0;
    public SessionManager session;
    public Uri imageUri;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling_fav);


        // Picks the starting tab and defaults to 0. It is used at setCurrentItem below, so only 0
        // and 1 match a tab.
        position = getIntent().getIntExtra("position", 0);

        session = new SessionManager(this);


        totalUploadsText = (TextView) findViewById(R.id.totaluploadstv);
        totalUploadsText.setVisibility(View.GONE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);
        setTitle("Favorites");
        o().c(true);
        o().d(true);

        loginButton = (Button) findViewById(R.id.loginbtn);

        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SplashActivity.disablefor1sec(loginButton);
                AdManager.maybeShowAd(FavScrollingActivity.this);

                Intent intent = new Intent(FavScrollingActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });

        userLayout=(LinearLayout)findViewById(R.id.userll);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        // Becomes part of the profile URL and is later compared against the session user to decide
        // whether tapping the picture opens the image chooser.
        userId = getIntent().getStringExtra("userid");

        String url = ApiConfig.BASE_URL + "get_user_profile?id=" + userId;


        // Creating volley request obj
        o request = new i(0,url,
                new q.b_2() {
                    @Override
                    public void a(Object response) {

                        // The response must be a JSON object holding a "video-status-image" array
                        // whose first element has "name" and "image". A missing key or an empty
                        // array throws JSONException, which is caught, and the header stays as
                        // laid out.
                        String temp = (String) response;
                        Log.e("resssponse", temp);

                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(temp);
                            JSONArray jsonArray = obj.getJSONArray("video-status-image");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String name = jsonObject.getString("name");
                            String image = jsonObject.getString("image");
                            // artistNameView and collapsingToolbar are only looked up after this
                            // request is queued, so this relies on the response arriving after
                            // onCreate has assigned them.
                            artistNameView.setText(name);
                            collapsingToolbar.setTitle(name);
                            artistName = name;

                            // The branch tests the image stored in the session, not the fetched
                            // one. A stored value starting with "images/" means the fetched image
                            // gets IMAGE_BASE_URL in front; otherwise the fetched value is used as
                            // a full URL.
                            if (session.getProfileImage().startsWith("images/")) {
                                j requestManager = (j) c.b.a.b_2.a(FavScrollingActivity.this).a(ApiConfig.IMAGE_BASE_URL + image).a(R.drawable.defaultuser);
                                requestManager.a(artistImageView);
                            } else {
                                j requestManager = (j) c.b.a.b_2.a(FavScrollingActivity.this).a(image).a(R.drawable.defaultuser);
                                requestManager.a(artistImageView);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new q.a_2() {
            @Override
            public void a(u error) {
                v.c("tagg", "Error: " + error.getMessage());
                Toast.makeText(FavScrollingActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                // Reaches into a static view on HomeActivity, so a failed profile fetch also hides
                // that screen's loading view.
                HomeActivity.loadingView.setVisibility(View.GONE);
            }
        }
        );

        //Setting timeout to volley request
        int socketTimeout = 5000;
        f_2 policy = new f_2(socketTimeout, 1, 1.0f);
        request.m = policy;

        //Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(request);

        collapsingToolbar = (CollapsingToolbarLayout)
                findViewById(R.id.toolbar_layout);

        artistNameView = (TextView) findViewById(R.id.artistnametv);
        artistImageView = (CircleImageView) findViewById(R.id.artistimageiv);


        //If user not logged in then it will display login button
        if (SessionManager.isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
            userLayout.setVisibility(View.VISIBLE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            userLayout.setVisibility(View.GONE);
        }

        artistImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdManager.maybeShowAd(FavScrollingActivity.this);
                if (userId.equalsIgnoreCase(session.getUserId())) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select Image"), 1234);
                }
            }
        });

        //Getting appbar layout for collapsing toolbar
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);
        // Title follows the app bar: shown once fully collapsed, cleared again when it starts to
        // expand.
        appBarLayout.a(new AppBarLayout.d_2() {
            // Whether the app bar was last seen fully collapsed
            public boolean mIsCollapsed = false;
            // Total scroll range, read on the first offset change
            public int mScrollRange = -1;

            @Override
            public void a(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 marks "not yet read". The range is read once on the first offset change and
                // kept, so a later change in header height is not picked up.
                if (mScrollRange == -1) {
                    mScrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed. With a range of 300, an offset of -300 sums to 0 and counts as
                // collapsed.
                if (mScrollRange + verticalOffset == 0) {
                    // Collapse
                    mIsCollapsed = true;
                    onAppBarCollapsed();
                } else {
                    // Expand
                    if (mIsCollapsed) {
                        mIsCollapsed = false;
                        onAppBarExpanded();
                    }
                }
            }
        });


        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        //Setting adapter for view pager
        FavScrollingActivity.FavPagerAdapter fpa = new FavScrollingActivity.FavPagerAdapter(h());
        // Both pages stay alive, so switching tabs does not rebuild either favorites list.
        viewPager.setOffscreenPageLimit(2);

        /*
         * Adding tabs to viewpager
         * */
        fpa.addFragment(new FavoriteWallpapersFragment());
        // Order here is tab order: index 0 holds wallpapers and index 1 live wallpapers. tabIcons
        // and the "position" extra rely on it.
        fpa.addFragment(new FavoriteLiveWallpapersFragment());
        viewPager.setAdapter(fpa);

        tabLayout.setupWithViewPager(viewPager);

        // Must follow setupWithViewPager, which builds the tabs from the adapter. The icons
        // address tabs 0 and 1, so exactly two fragments are expected.
        setupTabIcons();

        /*
         * Tab select listener for the tablayout; tab events need no action here
         * */
        tabLayout.a(new TabLayout.d_2() {
            @Override
            public void a(TabLayout.g_2 tab) {
            }

            @Override
            public void b(TabLayout.g_2 tab) {

            }

            @Override
            public void c(TabLayout.g_2 tab) {
            }
        });
        viewPager.setCurrentItem(position);


        artistImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SplashActivity.disablefor1sec(artistImageView);
                AdManager.maybeShowAd(FavScrollingActivity.this);
                if (SessionManager.isLoggedIn()) {
                    Intent intent = new Intent(FavScrollingActivity.this, ScrollingActivity.class);
                    intent.putExtra("artistname", session.getArtistName());
                    intent.putExtra("userid", "" + session.getUserId());
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * While expanded, the name is already shown in artistNameView, so the toolbar title is cleared
     * to avoid showing it twice.
     */
    private void onAppBarExpanded() {
        hideArtistTitle();
    }

    private void onAppBarCollapsed() {
        showArtistTitle();
    }

    private void setupTabIcons() {
        tabLayout.c(0).a(tabIcons[0]);
        tabLayout.c(1).a(tabIcons[1]);
    }

    @Override
    public boolean r() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Clears the HomeActivity flag before leaving, so returning from this screen is marked as
        // not restoring home.
        HomeActivity.shouldRestoreHome = false;
        super.onBackPressed();
        finish();


    }

    //Adapter class for viewpager
    public class FavPagerAdapter extends b.l.a.q {
        /**
         * Pages are served by index straight from this list, and the count is its size.
         */
        public final List<e_2> fragmentList = new ArrayList<>();

        public FavPagerAdapter(b.l.a.j manager) {
            super(manager);
        }

        @Override
        public e_2 b(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(e_2 fragment) {
            fragmentList.add(fragment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Result of the image chooser started with request code 1234
        if (requestCode == 1234 && resultData != null && resultData.getData() != null) {
            Uri uri = resultData.getData();
            imageUri = uri;
            uploadProfile();
        }
    }


    //upload profile pic to the server
    public void uploadProfile() {
        progressDialog.show();

        MultipartRequest multipartRequest = new MultipartRequest(1, ApiConfig.BASE_URL + "post_user_profile_update",
                new q.b_2() {
                    @Override
                    public void a(Object response) {
                        c.a.b.l networkResponse = (c.a.b.l) response;
                        try {
                            String resultResponse = new String(networkResponse.b);
                            JSONObject result = new JSONObject(resultResponse);
                            Log.e("ressponse", result.toString());
                            JSONArray jsonArray = result.getJSONArray("video-status-image");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(FavScrollingActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Reloads by the session user, not by userId, since the upload always
                            // targets the signed-in account.
                            loadProfile(session.getUserId());
                        } catch (Exception e) {
                            Log.e("Error", e.getLocalizedMessage());

                        }
                    }


                },
                new q.a_2() {
                    @Override
                    public void a(u error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // On failure the dialog is closed and an empty toast is shown.
                        Toast.makeText(FavScrollingActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            public Map<String, String> o() throws c.a.b.a_2 {
                Map<String, String> params = new HashMap<>();
                params.put("name", session.getArtistName());
                params.put("email", session.getEmail());
                // The phone is read straight from the "appname_prefs" preferences under USERPHONE,
                // with an empty string if unset.
                params.put("phone", SessionManager.context.getSharedPreferences("appname_prefs", 0).getString("USERPHONE", ""));
                params.put("user_id", session.getUserId());
                return params;
            }


            @Override
            public Map<String, MultipartFile> getFileData() {
                Map<String, MultipartFile> params = new HashMap<>();

                // Runs when the request body is built, so imageUri must still hold the chosen
                // image at that point.
                byte[] bt = toJpegBytes(imageUri);

                // The current time in milliseconds gives each upload a distinct file name.
                long imagename = System.currentTimeMillis();
                params.put("image", new MultipartFile(imagename + ".png", bt, "image/jpeg"));
                return params;
            }
        };

        // 100000, twenty times the 5000 used for profile fetches, since this request carries the
        // image bytes.
        int socketTimeout = 100000;
        f_2 policy = new f_2(socketTimeout, 1, 1.0f);
        multipartRequest.m = policy;
        // Goes through RequestManager's queue, unlike the profile fetches, which use
        // AppController.
        RequestManager.getInstance(FavScrollingActivity.this).getRequestQueue().a(multipartRequest);
    }

    public final void hideArtistTitle() {
        Log.e("Hiding", "Yes");
        toolbar.setTitle("");
    }

    public final void showArtistTitle() {
        Log.e("Hiding", "No");
        toolbar.setTitle(artistName);
    }

    public final void loadProfile(String userid) {
        String url = ApiConfig.BASE_URL + "get_user_profile?id=" + userid;


        // Creating volley request obj
        o request = new i(0,url,
                new q.b_2() {
                    @Override
                    public void a(Object response) {

                        String temp = (String) response;
                        Log.e("RESPONSE", temp);

                        JSONObject obj;
                        try {
                            obj = new JSONObject(temp);
                            JSONArray jsonArray = obj.getJSONArray("video-status-image");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String image = jsonObject.getString("image");

                            // A value containing "images/" is stored with IMAGE_BASE_URL in front.
                            // Any other value is stored with every pair of single quotes removed.
                            if (image.contains("images/")) {
                                String finalurl = ApiConfig.IMAGE_BASE_URL + image;
                                session.setProfileImage(finalurl);
                            } else {
                                String url = image.replace("''", "");
                                session.setProfileImage(url);
                            }
                            if (session.getProfileImage().startsWith("images/")) {
                                j requestManager = (j) c.b.a.b_2.a(FavScrollingActivity.this).a(ApiConfig.IMAGE_BASE_URL + session.getProfileImage()).a(R.drawable.defaultuser);
                                requestManager.a(artistImageView);
                            } else {
                                j requestManager = (j) c.b.a.b_2.a(FavScrollingActivity.this).a(session.getProfileImage()).a(R.drawable.defaultuser);
                                requestManager.a(artistImageView);
                            }

                        } catch (JSONException e) {
                            Log.e("tagg", "Json parsing error: " + e.getMessage());
                        }
                    }
                }, new q.a_2() {
            @Override
            public void a(u error) {
                v.c("tagg", "Error: " + error.getMessage());
                Toast.makeText(FavScrollingActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        );
        //Setting timeout to volley request
        int socketTimeout = 5000;
        f_2 policy = new f_2(socketTimeout, 1, 1.0f);
        request.m = policy;

        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Re-encodes the picked image as JPEG at quality 70 of 100. Returns null when the URI cannot
     * be opened.
     */
    public byte[] toJpegBytes(Uri uri) {
        Bitmap bitmap = null;
        byte[] byteArray = null;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byteArray = stream.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return byteArray;
    }

}
