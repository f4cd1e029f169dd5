/*
 * Shows a logo while it fetches remote app settings, then routes to the first real screen.
 * onCreate wires the reload button and starts loadAppDetails. Its Volley response copies ad ids,
 * the ad interval and an on/off flag into static ApiConfig fields. Only a fully parsed response
 * calls openNextScreen, which picks Home or Login from the stored user id and a skip flag and
 * finishes this activity. A network error or any parse failure swaps the logo for an error layout
 * whose reload button repeats the request.
 */
package com.jalsano.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import app.ads.api.ApiConfig;
import app.core.utils.SessionManager;

import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    public SessionManager sessionHelper;
    public RelativeLayout logoLayout;
    public LinearLayout logoErrorLayout;
    public Button reloadButton;

    /**
     * Static entry point that the anonymous response listener uses to start navigation on the
     * given activity.
     */
    public static void triggerNavigation(SplashActivity activity) {
        activity.openNextScreen();
    }

    /**
     * Disables the view at once and re-enables it 1500 ms later through a callback posted on the
     * view, so repeated reload taps in that window cannot queue several requests; failures are
     * only logged.
     */
    public static void disablefor1sec( final View view) {


        try {
            view.setEnabled(false);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        view.setEnabled(true);

                    }
                    catch (Exception e)
                    {

                        Log.d("disablefor1sec",  " Exception while un hiding the view : "   +  e.getMessage());
                    }

                }
            }, 1500);
        }
        catch (Exception e)
        {

            Log.d("disablefor1sec",  " Exception while hiding the view : "   +  e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        logoLayout = (RelativeLayout) findViewById(R.id.logo);
        logoErrorLayout = (LinearLayout) findViewById(R.id.layoutError);
        reloadButton = (Button) findViewById(R.id.btnReload);

        // Disables the button first, then restarts the request, which also puts the layouts back
        // to the logo state.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disablefor1sec(reloadButton);
                loadAppDetails();
            }
        });

        // Runs before sessionHelper is created, but Volley delivers the response later on the main
        // thread, after onCreate has returned.
        loadAppDetails();

        sessionHelper = new SessionManager(this);

        String packageName = "com.webdezarsus";

        try {
            // Each signature gets a SHA-1 digest, Base64-encoded and logged under "KeyHash"; if
            // the package is absent or the digest is unavailable, the exception is swallowed and
            // startup continues.
            PackageInfo info = this.getPackageManager().getPackageInfo(packageName,   PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash", "KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }


    /**
     * Method to display the landing screen depending upon Login Status
     */

    public final void openNextScreen() {

        // A user id of "0" is treated as no signed-in user; any other value goes straight to Home.
        if (SessionManager.getUserId().equalsIgnoreCase("0")) {


            // With no signed-in user, a true USERSKIPPED flag in appname_prefs still opens Home,
            // otherwise Login; every branch finishes the splash so Back does not return to it.
            if( Boolean.valueOf(SessionManager.context.getSharedPreferences("appname_prefs", Context.MODE_PRIVATE).getBoolean("USERSKIPPED", false))){

                startActivity(new Intent(this, HomeActivity.class));
                finish();

            }else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }


        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }

    }

    /**
     * Requests the app details and stores the ad settings before moving on.
     */
    public final void loadAppDetails() {
        // Resets to the logo view on every call, which hides the error layout after a reload tap.
        logoLayout.setVisibility(View.VISIBLE);
        logoErrorLayout.setVisibility(View.GONE);
        String url = ApiConfig.baseUrl + "get_app_details";
        Request req = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {

                        Log.e("RESPONSE", data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Settings come from the first element of "video-status-image"; a
                            // missing or empty array throws JSONException and shows the error
                            // layout.
                            JSONArray jsonArray = jsonObject.getJSONArray("video-status-image");
                            JSONObject jsonData = jsonArray.getJSONObject(0);

                            // ApiConfig is written field by field, so if a later key is missing
                            // (say "click" absent or not an int) the earlier ids stay updated
                            // while navigation does not happen.
                            String adMobInterstitial = jsonData.getString("interstital_ad_id");
                            ApiConfig.interstitialAdId = adMobInterstitial;
                            String adMobBanner = jsonData.getString("banner_ad_id");
                            ApiConfig.bannerAdId = adMobBanner;
                            String adMobNative = jsonData.getString("native_ad_id");
                            ApiConfig.nativeAdId = adMobNative;
                            String facebookInterstitial = jsonData.getString("fb_interstital_ad_id");
                            String facebookBanner = jsonData.getString("fb_banner_ad_id");
                            String facebookNative = jsonData.getString("fb_native_ad_id");

                            ApiConfig.fbInterstitialAdId = facebookInterstitial;
                            ApiConfig.fbBannerAdId = facebookBanner;
                            ApiConfig.fbNativeAdId = facebookNative;
                            ApiConfig.adInterval = jsonData.getInt("click");

                            String ad_status = jsonData.getString("ads");
                            // Only "false", in any letter case, turns ads off; any other value,
                            // such as "0" or "no", leaves them on.
                            if (ad_status.equalsIgnoreCase("false")) {
                                ApiConfig.adsEnabled = false;
                            } else {
                                ApiConfig.adsEnabled = true;
                            }
                            triggerNavigation(SplashActivity.this);

                        } catch (JSONException e) {
                            Log.e("tagg", "Json parsing error: " + e.getMessage());
                            logoLayout.setVisibility(View.GONE);
                            logoErrorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg", "Error: " + error.getMessage());
                logoLayout.setVisibility(View.GONE);
                logoErrorLayout.setVisibility(View.VISIBLE);
            }
        });

        // 5000 ms timeout, one retry, multiplier 1.0: Volley adds timeout × multiplier, so the
        // retry waits 10000 ms, two attempts in all before the error listener runs.
        req.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                1,
                1.0f));

        AppController.getInstance().addToRequestQueue(req);
    }

}
