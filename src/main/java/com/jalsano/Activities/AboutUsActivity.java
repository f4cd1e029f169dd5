/*
 * Shows an about screen with an up button and a loading placeholder, and on creation requests app
 * details from the server; the response and error listeners both receive this activity.
 */
package com.jalsano.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import app.ads.AdManager;
import app.ads.api.ApiConfig;
import app.listeners.AboutErrorListener;
import app.listeners.AboutResponseListener;

import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;

public class AboutUsActivity extends AppCompatActivity {


  public TextView appNameView, versionCodeView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_us);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    setTitle("About Us");

    findViewById(R.id.shimmer).setVisibility(View.VISIBLE);
    findViewById(R.id.infos).setVisibility(View.GONE);
    appNameView = (TextView) findViewById(R.id.appnametv);

    versionCodeView = (TextView) findViewById(R.id.versioncodetv);


    findViewById(R.id.shimmer).setVisibility(View.VISIBLE);
    findViewById(R.id.infos).setVisibility(View.GONE);
    Request request  = new StringRequest(Request.Method.GET, ApiConfig.baseUrl + "get_app_details",
            new AboutResponseListener(this), new AboutErrorListener(this));
    // Volley waits 5000 ms and retries once; with a multiplier of 1.0 the retry timeout grows to
    // 5000 + 5000 × 1.0 = 10000 ms.
    request.setRetryPolicy(new DefaultRetryPolicy(1000*5, 1, 1.0f));
    AppController.getInstance().addToRequestQueue(request);

  }

  @Override
  public boolean onSupportNavigateUp() {
    // Back navigation runs first, then AdManager.initAds is called with this activity; returning
    // true marks up navigation as handled.
    onBackPressed();
    AdManager.initAds(this);
    return true;
  }
}
