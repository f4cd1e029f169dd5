package com.jalsano.Utilities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import b.t.v;

import c.a.b.o;
import c.a.b.p;
import c.f.i1;
import c.f.p0;
import c.f.q0;
import c.f.s0;
import c.f.t0;

import com.google.firebase.auth.FirebaseAuth;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.app.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application singleton: owns the request queue, registers notification handlers and a
 * process-wide crash handler.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class
            .getSimpleName();
    public static AppController instance;
    public SharedPreferences sharedPreferences;
    public p requestQueue;

    /**
     * Any uncaught exception starts the home screen; the error itself is neither logged nor
     * rethrown here.
     */
    public static void handleCrash(AppController app, Thread crashThread, Throwable crashError)
    {
        app.openHome();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }




    public final void openHome() {

        Intent next = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(next);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance works for everything started later in this method.
        instance = this;

        i1.f_2 builder = i1.e(this);
        builder.c_4 = new NotificationReceivedHandler(); // For receive notifications on your app.
        builder.b = new NotificationOpenedHandler();     // For open notifications

        i1.n displayType = i1.n.Notification;
        builder.i = false;
        builder.j = displayType;
        builder.g = true;

        // Keep the display type of the previous builder if it asked for it to be carried over.
        i1.f_2 previousBuilder = i1.C;
        if (previousBuilder.i) {
            builder.j = previousBuilder.j;
        }
        i1.C = builder;
        i1.f_2 currentBuilder = i1.C;
        Context builderContext = currentBuilder.a;
        currentBuilder.a = null;

        // Reads the app id and project number from the manifest metadata and registers the handlers.
        try {
            // 128 is PackageManager.GET_META_DATA. Missing metadata fails inside this try and only
            // skips registration.
            Bundle metaData = builderContext.getPackageManager().getApplicationInfo(builderContext.getPackageName(), 128).metaData;
            String projectNumber = metaData.getString("onesignal_google_project_number");
            // The stored project number carries a four-character prefix.
            i1.a(builderContext, projectNumber != null && projectNumber.length() > 4 ? projectNumber.substring(4) : projectNumber,
                    metaData.getString("onesignal_app_id"), i1.C.b, i1.C.c_4);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Replaces the default handler for every thread; the previous handler is not kept or
        // called.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread crashThread, Throwable crashError) {
                handleCrash(AppController.this,crashThread, crashError);
            }
        });
    }

    public p getRequestQueue() {
        // Created on first use; the check is not synchronized.
        if (requestQueue == null) {
            requestQueue = v.g(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(o<T> req) {
        req.b((Object) TAG);
        getRequestQueue().a(req);
    }

    public void logAction(String action) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("Action Name", action);
    }

    public void clearSessionData(Context ctx) {

        sharedPreferences = ctx.getSharedPreferences(getString(R.string.KEY_PREF_NAME), Context.MODE_PRIVATE);
        // commit writes synchronously, and clear removes every key in this preferences file before
        // sign-out.
        sharedPreferences.edit().clear().commit();

        if (FirebaseAuth.getInstance() != null) {
            FirebaseAuth.getInstance().b();
        }
    }


    public class NotificationOpenedHandler implements i1.l {
        @Override
        public void a(s0 result) {
            q0.a_2 action = result.b.a;

            t0 notification = result.a.a;
            JSONObject dataJson = notification.e;
            String notificationId = notification.f;

            // Opens the home screen unless the notification carries a launch URL.
            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
            // url stays null when the payload has no "launchURL"; getString then throws and the
            // error is only printed.
            String optionalData = null, url = null;

            if (dataJson != null) {

                optionalData = dataJson.optString("customkey", null);

                try {
                    url = result.a.a.e.getString("launchURL");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (optionalData != null) {
                    Log.i("OneSignalExample", "customkey set with value: " + optionalData);
                }

                // The literal text "null" is rejected as well as empty or absent values.
                if (url != null && !url.isEmpty() && !url.equals("null")) {
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + url);
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                }
            }

            // NEW_TASK is required because the start comes from the application context, not from
            // an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Log.i("OneSignalExample", "openURL = " + url);
            startActivity(i);
        }
    }

    public class NotificationReceivedHandler implements i1.m {
        @Override
        public void a(p0 notification) {
        }
    }
}
