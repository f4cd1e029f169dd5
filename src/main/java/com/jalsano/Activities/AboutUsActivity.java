package com.jalsano.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import b.a.k.l;

import c.a.b.f_2;
import c.a.b.o;
import c.a.b.w.i;

import app.ads.AdManager;
import app.core.config.ApiConfig;
import app.listeners.AboutErrorListener;
import app.listeners.AboutResponseListener;

import com.jalsano.Utilities.AppController;
import com.jalsano.app.R;

public class AboutUsActivity extends l {


  public TextView appNameView, versionCodeView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_us);

    o().c(true);
    o().d(true);
    setTitle("About Us");

    // The shimmer placeholder stays visible and the content stays hidden until the listeners,
    // which receive this activity, handle the reply.
    findViewById(R.id.shimmer).setVisibility(View.VISIBLE);
    findViewById(R.id.infos).setVisibility(View.GONE);
    appNameView = (TextView) findViewById(R.id.appnametv);

    versionCodeView = (TextView) findViewById(R.id.versioncodetv);


    findViewById(R.id.shimmer).setVisibility(View.VISIBLE);
    findViewById(R.id.infos).setVisibility(View.GONE);
    o request  = new i(0, ApiConfig.BASE_URL + "get_app_details",
            new AboutResponseListener(this), new AboutErrorListener(this));
    request.m = new f_2(1000*5, 1, 1.0f);
    AppController.c().a(request);

  }

  @Override
  public boolean r() {
    onBackPressed();
    // onBackPressed runs first, so ads are initialised while this activity is already finishing.
    AdManager.initAds(this);
    return true;
  }
}
