/*
 * Shows a favorites screen: a collapsing app bar with one user's name and picture, above two pager
 * tabs that hold favorite fragments. onCreate reads "userid" and "position" from the intent,
 * queues a Volley profile request that later fills the header, and shows either the login button
 * or the user panel depending on whether the session is logged in. When the shown user is the
 * session user, tapping the picture opens an image chooser. onActivityResult keeps the chosen URI
 * in imageUri, uploadProfile posts it as a multipart JPEG with session fields, and on success
 * loadProfile refetches the profile and stores the new image path in the session. An app bar
 * offset listener clears the toolbar title while expanded and sets artistName when fully
 * collapsed.
 */
package com.jalsano.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import app.ads.AdManager;
import app.listeners.MultipartRequest;
import app.main.listeners.RequestManager;
import app.favorites.FavoriteLiveWallpapersFragment;
import app.favorites.FavoriteWallpapersFragment;
import app.ads.api.ApiConfig;
import app.core.utils.SessionManager;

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

public class FavScrollingActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Index 0 goes to the first tab and index 1 to the second, matching the order the fragments
     * are added below; setupTabIcons reads exactly these two entries.
     */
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
     * Static, so every instance of this activity shares it; it is set from the "userid" extra,
     * used in the profile URL, and compared with the session id before a picture change is
     * allowed.
     */
    public static String userId;
    /**
     * Static and filled only by the profile response; showArtistTitle puts this value in the
     * toolbar when the app bar collapses.
     */
    public static String artistName;
    public TextView artistNameView;
    public CircleImageView artistImageView;
    /**
     * Tab index to open, applied by setCurrentItem at the end of onCreate; 0 selects the first
     * tab.
     */
    public int position = 0;
    public SessionManager session;
    /**
     * Written by onActivityResult just before uploadProfile; getFileData reads it when the
     * multipart body is built.
     */
    public Uri imageUri;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling_fav);


        // A missing "position" extra gives 0, the first tab.
        position = getIntent().getIntExtra("position", 0);

        session = new SessionManager(this);


        totalUploadsText = (TextView) findViewById(R.id.totaluploadstv);
        // Hidden here, and nothing in this class shows it again or fills it.
        totalUploadsText.setVisibility(View.GONE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Favorites");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loginButton = (Button) findViewById(R.id.loginbtn);

        // A tap may show an ad and then opens LoginActivity; the button is visible only when the
        // session is not logged in.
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

        // String concatenation turns a missing extra into the text "null" inside the URL below.
        userId = getIntent().getStringExtra("userid");

        String url = ApiConfig.baseUrl + "get_user_profile?id=" + userId;


        // Creating volley request obj
        Request request = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Only the first element of the "video-status-image" array is read; a
                        // missing key or an empty array throws JSONException, which is printed,
                        // and the header keeps its layout defaults.
                        Log.e("resssponse", response);

                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                            JSONArray jsonArray = json.getJSONArray("video-status-image");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String name = jsonObject.getString("name");
                            String image = jsonObject.getString("image");
                            // These views are looked up only after the request is queued; that
                            // works because Volley delivers the response on the main thread, after
                            // onCreate has returned.
                            artistNameView.setText(name);
                            collapsingToolbar.setTitle(name);
                            artistName = name;

                            // The branch tests the image stored in the session, not the fetched
                            // one. A stored value starting with "images/" means the fetched image
                            // gets imageBaseUrl in front; otherwise the fetched value is used as
                            // a full URL.
                            if (session.getProfileImage().startsWith("images/")) {
                                Glide.with(FavScrollingActivity.this).load(ApiConfig.imageBaseUrl + image).placeholder(R.drawable.defaultuser).into(artistImageView);
                            } else {
                                Glide.with(FavScrollingActivity.this).load(image).placeholder(R.drawable.defaultuser).into(artistImageView);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(FavScrollingActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                // Hides the layout that HomeActivity holds in a static field; this screen's own
                // views are left as they are.
                HomeActivity.linearLayout.setVisibility(View.GONE);
            }
        }
        );

        //Setting timeout to volley request
        int socketTimeout = 5000;
        // Timeout of 5000 ms with one retry and backoff 1.0: the retry's timeout grows by 5000 ×
        // 1.0, so the first attempt waits 5 s and the second waits 10 s.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);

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
                // Only the owner can change the picture: the intent's id must equal the session
                // id, ignoring case. Request code 1234 is the one onActivityResult matches.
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
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Whether the app bar was last seen fully collapsed
            public boolean mIsCollapsed = false;
            // Total scroll range, read on the first offset change
            public int mScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 marks "not read yet", so the range is measured on the first offset event,
                // after layout, and then reused.
                if (mScrollRange == -1) {
                    mScrollRange = appBarLayout.getTotalScrollRange();
                }
                // Example: range 300 and offset -300 give 0, which means fully collapsed. The
                // collapse branch runs on every event at full collapse, but expand runs only on
                // the change from collapsed, because mIsCollapsed gates it.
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
        FavPagerAdapter fpa = new FavPagerAdapter(getSupportFragmentManager());
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        viewPager.setOffscreenPageLimit(2);

        /*
         * Adding tabs to viewpager
         * */
        fpa.addFragment(new FavoriteWallpapersFragment());
        // The order of addFragment calls sets the tab order: the wallpapers fragment is tab 0 and
        // the live one is tab 1.
        fpa.addFragment(new FavoriteLiveWallpapersFragment());
        viewPager.setAdapter(fpa);

        // setupWithViewPager builds one tab per adapter page, so the adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);

        // Must come after setupWithViewPager; before it, getTabAt returns null and setIcon would
        // throw.
        setupTabIcons();

        /*
         * Tab select listener for the tablayout; tab events need no action here
         * */
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // ViewPager clamps the index to 0..1, so an out-of-range "position" extra lands on the
        // nearest tab.
        viewPager.setCurrentItem(position);



    }

    /**
     * When expanded, the toolbar title is cleared and the collapsing layout's own title, set from
     * the profile name, is what shows.
     */
    private void onAppBarExpanded() {
        hideArtistTitle();
    }

    /**
     * Called on every offset event at full collapse; showArtistTitle skips setting a title that is
     * already in place.
     */
    private void onAppBarCollapsed() {
        showArtistTitle();
    }

    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Cleared before leaving, so HomeActivity reads false when it comes back.
        HomeActivity.refreshOnRestart = false;
        super.onBackPressed();
        finish();


    }

    //Adapter class for viewpager
    public class FavPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragmentList = new ArrayList<>();

        public FavPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(Fragment fragment) {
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
        // The dialog cannot be cancelled; the success listener and the error listener each dismiss
        // it.
        progressDialog.show();

        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, ApiConfig.baseUrl + "post_user_profile_update",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // The response body is decoded with the platform default charset, and
                            // only the first array element's "msg" is shown.
                            String resultResponse = new String(response.data);
                            JSONObject result = new JSONObject(resultResponse);
                            Log.e("ressponse", result.toString());
                            JSONArray jsonArray = result.getJSONArray("video-status-image");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String msg = jsonObject.getString("msg");
                            Toast.makeText(FavScrollingActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The session id is used, which matches userId because the picture
                            // click only opens the chooser when the two are equal.
                            loadProfile(session.getUserId());
                        } catch (Exception e) {
                            Log.e("Error", e.getLocalizedMessage());

                        }
                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(FavScrollingActivity.this, "", Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("name", session.getUserName());
                params.put("email", session.getUserEmail());
                // The phone number is read straight from the "appname_prefs" preferences under
                // "USERPHONE", and is empty when not stored.
                params.put("phone", SessionManager.context.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE).getString("USERPHONE", ""));
                params.put("user_id", session.getUserId());
                return params;
            }


            @Override
            public Map<String, MultipartFile> getFileData() {
                Map<String, MultipartFile> params = new HashMap<>();

                // The picked image is decoded and recompressed to JPEG at quality 70; see
                // toJpegBytes.
                byte[] bt = toJpegBytes(imageUri);

                // The part is named with the current time in milliseconds followed by ".png",
                // while its declared type is "image/jpeg".
                long imagename = System.currentTimeMillis();
                params.put("image", new MultipartFile(imagename + ".png", bt, "image/jpeg"));
                return params;
            }
        };

        // 100000 ms with one retry and backoff 1.0: the first attempt waits 100 s and the retry
        // 200 s, to leave room for a slow image upload.
        int socketTimeout = 100000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        multipartRequest.setRetryPolicy(policy);
        // Sent through RequestManager's queue, not through the AppController queue that the
        // profile reads use.
        RequestManager.getInstance(FavScrollingActivity.this).getRequestQueue().add(multipartRequest);
    }

    public final void hideArtistTitle() {
        Log.e("Hiding", "Yes");
        toolbar.setTitle("");
    }

    public final void showArtistTitle() {
        Log.e("Hiding", "No");
        // Only a new title is set: setTitle asks for a layout, and each layout dispatches the
        // offset, and so this call, again.
        if (!TextUtils.equals(toolbar.getTitle(), artistName)) {
            toolbar.setTitle(artistName);
        }
    }

    /**
     * Refetches the profile for the given id, stores the image path in the session in a normalized
     * form, then loads the stored value into the header picture.
     */
    public final void loadProfile(String userid) {
        String url = ApiConfig.baseUrl + "get_user_profile?id=" + userid;


        // Creating volley request obj
        Request request = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("RESPONSE", response);

                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                            JSONArray jsonArray = json.getJSONArray("video-status-image");
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String image = jsonObject.getString("image");

                            // A value containing "images/" is stored with imageBaseUrl in front.
                            // Any other value is stored with every pair of single quotes removed.
                            if (image.contains("images/")) {
                                String finalurl = ApiConfig.imageBaseUrl + image;
                                session.setProfileImage(finalurl);
                            } else {
                                String url = image.replace("''", "");
                                session.setProfileImage(url);
                            }
                            // This test sees the value just stored, so an "images/" path has
                            // already had imageBaseUrl added in the branch above.
                            if (session.getProfileImage().startsWith("images/")) {
                                Glide.with(FavScrollingActivity.this).load(ApiConfig.imageBaseUrl + session.getProfileImage()).placeholder(R.drawable.defaultuser).into(artistImageView);
                            } else {
                                Glide.with(FavScrollingActivity.this).load(session.getProfileImage()).placeholder(R.drawable.defaultuser).into(artistImageView);
                            }

                        } catch (JSONException e) {
                            Log.e("tagg", "Json parsing error: " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                Toast.makeText(FavScrollingActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        );
        //Setting timeout to volley request
        int socketTimeout = 5000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);

        //Adding request to the queue
        AppController.getInstance().addToRequestQueue(request);
    }

    public byte[] toJpegBytes(Uri uri) {
        Bitmap bitmap = null;
        byte[] byteArray = null;
        try {
            // Opening a URI that cannot be found throws FileNotFoundException; it is printed and
            // the method returns null.
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Quality 70 on the 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            byteArray = stream.toByteArray();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return byteArray;
    }

}
