/*
 * Base class of the Robolectric tests. Before each test it starts WallpaperServer on port 0, which
 * lets the system pick a free port, and points every ApiConfig base URL at it. It also turns ads
 * on and fixes the device's ANDROID_ID. After each test it stops the server. The static helpers
 * start activities, inspect views, toasts and started intents, and wait for replies that arrive on
 * other threads.
 */
package com.jalsano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;


import app.ads.api.ApiConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubs.server.WallpaperServer;

/** Base of the app's tests: a fresh server stand-in on a free port for every test, and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public WallpaperServer server;

    @Before
    public void startServer() throws Exception {
        server = WallpaperServer.start(0);
        // All three base URLs point at the same server, so image and GIF downloads are served by
        // it as well.
        ApiConfig.baseUrl = server.url();
        ApiConfig.imageBaseUrl = server.url();
        ApiConfig.gifBaseUrl = server.url();
        ApiConfig.adsEnabled = true;
        // A fixed ANDROID_ID gives any code that reads it the same value in every test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The limit is ten seconds. The condition is checked after each idle, so one that already
        // holds returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling the main looper delivers replies that network threads posted to it before the
            // check runs.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type)
                : Robolectric.buildActivity(type, intent);
        // setup drives the activity through create, start, resume and visible, so its views are
        // laid out when it is returned.
        return controller.setup().get();
    }

    /** The class name of the next activity the given one started, or null. */
    public static String next(Activity activity) {
        // peek leaves the intent in the queue, so a later call still sees it.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    public static boolean visible(Activity activity, int id) {
        View v = activity.findViewById(id);
        // isShown also requires every ancestor to be visible and attached, not just this view.
        return v != null && v.isShown();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
