/*
 * Application subclass that stores itself as a static singleton on creation, starts push
 * notifications, and installs a crash handler that opens Home before the previous handler runs. It
 * also owns one lazily created Volley queue, reached through getInstance and addToRequestQueue, as
 * SplashActivity does. clearSessionData wipes stored preferences and signs out. Opened
 * notifications start Home, or a view intent when they carry a launch URL.
 */
package com.jalsano.Utilities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.android.volley.toolbox.Volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import com.google.firebase.auth.FirebaseAuth;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.app.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppController extends Application {

    public static final String TAG = AppController.class
            .getSimpleName();
    /**
     * Set in onCreate; getInstance returns null if called before the application is created.
     */
    public static AppController instance;
    public SharedPreferences sharedPreferences;
    public RequestQueue requestQueue;
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Ignores the thread and error and only requests the home screen; the uncaught handler still
     * calls the previous handler afterwards.
     */
    public static void handleCrash(AppController app, Thread crashThread, Throwable crashError)
    {
        app.openHome();
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }




    public final void openHome() {

        Intent next = new Intent(getApplicationContext(), HomeActivity.class);
        // Started from the application context, so it needs a task of its own.
        next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(next);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        OneSignal.Builder builder = OneSignal.startInit(this);
        builder.setNotificationReceivedHandler(new NotificationReceivedHandler()); // For receive notifications on your app.
        builder.setNotificationOpenedHandler(new NotificationOpenedHandler());     // For open notifications

        // While the app is in focus, incoming pushes still appear as system notifications.
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);
        // Drops the push subscription when the user turns notifications off.
        builder.unsubscribeWhenNotificationsAreDisabled(true);

        // Reads the app id and project number from the manifest metadata and registers the
        // handlers; missing metadata only skips registration.
        builder.init();

        // Replaces the default handler for every thread; the previous one (the platform's, which
        // reports the crash and ends the process) still runs after home is asked for.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread crashThread, Throwable crashError) {
                handleCrash(AppController.this,crashThread, crashError);
                // With no earlier default handler, nothing runs after the home request.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(crashThread, crashError);
                }
            }
        });
    }

    public RequestQueue getRequestQueue() {
        // Created on first use from the application context, so the queue does not hold an
        // activity; later calls reuse it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // A shared tag lets every queued request be cancelled together with
        // RequestQueue.cancelAll(TAG).
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void logAction(String action) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("Action Name", action);
    }

    public void clearSessionData(Context ctx) {

        // Clears the whole preferences file named by KEY_PREF_NAME; commit writes synchronously,
        // so the file is empty before sign-out.
        sharedPreferences = ctx.getSharedPreferences(getString(R.string.KEY_PREF_NAME), Context.MODE_PRIVATE);
        sharedPreferences.edit().clear().commit();

        if (FirebaseAuth.getInstance() != null) {
            FirebaseAuth.getInstance().signOut();
        }
    }


    public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType action = result.action.type;

            OSNotificationPayload notification = result.notification.payload;
            JSONObject dataJson = notification.additionalData;
            String notificationId = notification.notificationID;

            // Opens the home screen unless the notification carries a launch URL.
            Intent i = new Intent(getApplicationContext(), HomeActivity.class);
            String optionalData = null, url = null;

            if (dataJson != null) {

                // Returns null when "customkey" is absent, thanks to the null fallback.
                optionalData = dataJson.optString("customkey", null);

                try {
                    // Throws if "launchURL" is absent; the trace is printed, url stays null and
                    // Home is opened.
                    url = dataJson.getString("launchURL");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (optionalData != null) {
                    Log.i("OneSignalExample", "customkey set with value: " + optionalData);
                }

                // The literal "null" is rejected too, because org.json returns a JSON null as that
                // string.
                if (url != null && !url.isEmpty() && !url.equals("null")) {
                    Log.i("OneSignalExample", "openURL to webview with URL value: " + url);
                    i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                }
            }

            // NEW_TASK is required since the start comes from the application context;
            // REORDER_TO_FRONT brings a running instance of the target forward instead of stacking
            // a new one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            Log.i("OneSignalExample", "openURL = " + url);
            startActivity(i);
        }
    }

    /**
     * Registered for received notifications but takes no action on them.
     */
    public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
        @Override
        public void notificationReceived(OSNotification notification) {
        }
    }
}
