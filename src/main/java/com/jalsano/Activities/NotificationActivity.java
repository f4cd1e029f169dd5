/*
 * Shows the notifications fetched from the backend. A shimmer placeholder is visible while
 * loading, and an error layout with a reload button appears when loading fails. loadNotifications
 * sends one GET, turns each entry of the video-status-image array into a NotificationItem in the
 * shared items list, and binds that list through a NotificationAdapter. After a one-second delay
 * it runs a NotiShimmerTask built from the response listener, which gives the task a route back to
 * this activity.
 */
package com.jalsano.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import app.ads.AdManager;
import app.adapter.NotificationAdapter;
import app.core.paging.InternetChecker;
import app.listeners.NotiShimmerTask;
import app.core.model.NotificationItem;
import app.ads.api.ApiConfig;

import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public RecyclerView.Adapter mAdapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Kept across loads and handed to each new NotificationAdapter.
     */
    public ArrayList<NotificationItem> items = new ArrayList<>();
    public LinearLayout layoutError;
    public Button btnReload;
    /**
     * Consulted only in onCreate; the reload button starts a load without checking the connection.
     */
    public InternetChecker connectionChecker;

    // Reply listener of loadNotifications; NotiShimmerTask reaches the screen through it.
    public abstract class ResponseListener implements Response.Listener<String> {
        /**
         * Resolves to the enclosing instance, so each listener stays tied to the activity that
         * created it.
         */
        public final NotificationActivity activity = NotificationActivity.this;
    }

    @Override
    public void onBackPressed() {
        HomeActivity.refreshOnRestart = false;
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        connectionChecker = new InternetChecker(this);
        recyclerView = findViewById(R.id.notificationrv);
        layoutManager = new LinearLayoutManager(NotificationActivity.this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutError = findViewById(R.id.layoutError);
        btnReload = findViewById(R.id.btnReload);

        // The error paths in loadNotifications hide this placeholder again.
        findViewById(R.id.shimmerNoti).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // Up navigation then reaches onSupportNavigateUp, which routes it through onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled
                (true);
        getSupportActionBar().setDisplayShowHomeEnabled
                (true);
        setTitle("Notifications");

        // When offline at start, no request is made; the error layout and its reload button are
        // then the only way to fetch.
        if (connectionChecker.isConnected()) {
            loadNotifications();
        } else {
            layoutError.setVisibility(View.VISIBLE);
            findViewById(R.id.shimmerNoti).setVisibility(View.GONE);
            Toast.makeText(this, "Please Check Your Internet Connection...", Toast.LENGTH_SHORT).show();
        }

        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.disablefor1sec(btnReload);
                AdManager.maybeShowAd(NotificationActivity.this);
                loadNotifications();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Resets the views to the loading state before every request, so a reload starts again from
     * the placeholder. Volley delivers both the success and the error callbacks on the main
     * thread, which lets them change views directly.
     */
    public void loadNotifications() {
        findViewById(R.id.shimmerNoti).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ApiConfig.baseUrl +"get_All_notification?api_key=YOUR_API_KEY", new ResponseListener()
        {
            @Override
            public void onResponse(String response) {
                Log.e("RESPONSE", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("video-status-image");
                    // For each entry the adapter is rebuilt over the whole list and one delayed
                    // task is posted, so three entries post three tasks, each one second out.
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject c = jsonArray.getJSONObject(index);
                        // A missing or mistyped field throws JSONException. That stops the loop,
                        // keeps the entries already added, and shows the error layout.
                        String id = c.getInt("id") + "";
                        String date = c.getString("date");
                        String msg = c.getString("msg");
                        String image = c.getString("image");
                        String url = c.getString("url");

                        layoutError.setVisibility(View.GONE);
                        items.add(new NotificationItem(id, date, msg, image, url));
                        mAdapter = new NotificationAdapter(NotificationActivity.this, items);
                        recyclerView.setAdapter(mAdapter);

                        Handler handler = new Handler();
                        // Here, this is the ResponseListener, not the activity; the task reaches
                        // the activity through its activity field.
                        Runnable runnable = new NotiShimmerTask(this);
                        handler.postDelayed(runnable, 1000);
                    }
                    // with no notifications the placeholder still gives way to the empty list
                    if (jsonArray.length() == 0) {
                        new Handler().postDelayed(new NotiShimmerTask(this), 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    layoutError.setVisibility(View.VISIBLE);
                    findViewById(R.id.shimmerNoti).setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("tagg",
                        "Error: " + error.getMessage());
                Toast.makeText(NotificationActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                // Timeouts, HTTP errors and network failures all end here once the retry is used
                // up.
                layoutError.setVisibility(View.VISIBLE);
                findViewById(R.id.shimmerNoti).setVisibility(View.GONE);
            }
        });

        // The first attempt times out at 5000 ms. One retry follows, and a backoff of 1.0 raises
        // its timeout to 5000 + 5000 × 1.0 = 10000 ms, so a request can wait about 15 seconds
        // before failing.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(5000,
                1,
                1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

}
