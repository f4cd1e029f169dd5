/*
 * Exercises the drawer screens (notification list and about), incoming push messages from Firebase
 * and OneSignal, ad pacing in AdManager and the crash handler in AppController, using Robolectric
 * and the HTTP server from AppTest. Screens are reached through fromDrawer, which clicks a Home
 * drawer entry and starts whatever intent that entry fired, so the navigation is checked along the
 * way. Fetched data arrives on another thread, so tests poll with waitUntil first and then advance
 * the main looper with after, which lets delayed reveals run. Posted notifications are read back
 * from the shadow NotificationManager, and opened screens from the shadow activity or application.
 */
package com.jalsano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.jalsano.Activities.AboutUsActivity;
import com.jalsano.Utilities.AppController;
import com.jalsano.Activities.HomeActivity;
import com.jalsano.Activities.NotificationActivity;
import com.jalsano.app.R;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import app.ads.AdManager;
import app.ads.api.ApiConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.server.WallpaperServer;

public class NotificationJobsTest extends AppTest {

    /** Starts Home, taps the given drawer entry and starts the screen it opens. */
    static <T extends Activity> T fromDrawer(int entry, Class<T> type) {
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(entry).performClick();
        // Checks that the entry targets the expected screen, then starts that screen with the very
        // intent Home sent, so any extras carry over.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Runs the main looper on for the given delay (the screens reveal their content after 1 s). */
    static void after(long millis) {
        // idleFor runs main-looper tasks posted up to that delay without real sleeping. It does
        // nothing for network threads, which is why callers poll with waitUntil before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static NotificationActivity listed(final NotificationActivity activity) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the adapter exists and holds the four rows the tests expect from the
                // server's list. The one-second idle after it lets the shimmer give way to the
                // list.
                return activity.mAdapter != null && activity.mAdapter.getItemCount() == 4;
            }
        });
        after(1000);
        return activity;
    }

    static View row(NotificationActivity activity, int position) {
        // findViewHolderForAdapterPosition finds only rows that are laid out, so callers stay with
        // the first few positions.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void notificationsListAndOpen() throws Exception {
        NotificationActivity activity = listed(fromDrawer(R.id.notificationll, NotificationActivity.class));
        assertFalse(visible(activity, R.id.shimmerNoti));
        assertTrue(activity.recyclerView.isShown());
        // newest first
        View first = row(activity, 0);
        assertEquals("Top artists of the month are on the home screen.",
                ((TextView) first.findViewById(R.id.notificationtv)).getText().toString());
        assertEquals("2020-06-08", ((TextView) first.findViewById(R.id.notificationdatetv)).getText().toString());
        first.findViewById(R.id.cardView).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(server.url() + "images/w15.png", opened.getDataString());
    }

    @Test
    public void notificationWithoutPictureShowsAColour() throws Exception {
        NotificationActivity activity = listed(fromDrawer(R.id.notificationll, NotificationActivity.class));
        // Row 1 has a picture and rows 0 and 2 don't, so each shows the opposite one of its two
        // image views.
        View plain = row(activity, 0), pictured = row(activity, 1), otherPlain = row(activity, 2);
        assertFalse(plain.findViewById(R.id.imageiv).isShown());
        assertTrue(plain.findViewById(R.id.imageiv2).isShown());
        assertTrue(pictured.findViewById(R.id.imageiv).isShown());
        assertFalse(pictured.findViewById(R.id.imageiv2).isShown());
        // colours are drawn from the pool without putting back
        assertNotEquals(((ColorDrawable) plain.findViewById(R.id.imageiv2).getBackground()).getColor(),
                ((ColorDrawable) otherPlain.findViewById(R.id.imageiv2).getBackground()).getColor());
        // a recycled row that showed a colour shows the next one's picture
        activity.mAdapter.onBindViewHolder(activity.recyclerView.findViewHolderForAdapterPosition(0), 1);
        assertTrue(plain.findViewById(R.id.imageiv).isShown());
        assertFalse(plain.findViewById(R.id.imageiv2).isShown());
    }

    @Test
    public void offlineOrFailedFetchShowsErrorAndReloadFetchesAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline from the start, the screen shows its error layout and toast without sending any
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);
        final NotificationActivity activity = fromDrawer(R.id.notificationll, NotificationActivity.class);
        assertTrue(visible(activity, R.id.layoutError));
        assertEquals("Please Check Your Internet Connection...", toast());

        // Keeps the port so that a new server can later answer at the URL the app already has.
        int port = server.server.getAddress().getPort();
        server.stop();
        // Reload hides the error layout at once; the fetch to the stopped server then fails and
        // brings it back, and the shimmer must not be left showing.
        activity.btnReload.performClick();
        assertFalse(visible(activity, R.id.layoutError));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return visible(activity, R.id.layoutError);
            }
        });
        assertFalse(visible(activity, R.id.shimmerNoti));

        // A server restarted on the same port lets the next reload fetch the list.
        server = WallpaperServer.start(port);
        activity.btnReload.performClick();
        listed(activity);
        assertFalse(visible(activity, R.id.layoutError));
        assertTrue(activity.recyclerView.isShown());
    }

    @Test
    public void noNotificationsShowTheEmptyList() throws Exception {
        while (server.notifications.size() > 0) server.notifications.remove(0);
        final NotificationActivity activity = fromDrawer(R.id.notificationll, NotificationActivity.class);
        // With no rows there is no count to wait for, so each poll moves the looper on 200 ms
        // until the list itself is shown rather than the error layout.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                after(200);
                return activity.recyclerView.isShown();
            }
        });
        assertFalse(visible(activity, R.id.shimmerNoti));
    }

    @Test
    public void aboutShowsAppDetailsAndGoesBack() throws Exception {
        final AboutUsActivity about = fromDrawer(R.id.aboutusll, AboutUsActivity.class);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The about details come from the server, so the test waits for the app name
                // before letting the shimmer delay pass.
                return text(about, R.id.appnametv).equals("Wallpapers");
            }
        });
        after(1000);
        assertFalse(visible(about, R.id.shimmer));
        assertTrue(visible(about, R.id.infos));
        // Each field is followed by a blank line, and the description ends with three newlines.
        assertEquals("App Version : 1.0\n\nContact Number : 5550100\n\nEmail Id : support@example.com"
                + "\n\nWebsite : https://example.com\n\nDescription : Wallpapers and live wallpapers shared by their artists.\n\n\n",
                text(about, R.id.versioncodetv));
        // The toolbar's home item finishes the screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutFetchFailureShowsToast() throws Exception {
        // With the server stopped before the screen starts, the fetch fails to connect and the
        // toast includes the exception's class name.
        server.stop();
        start(AboutUsActivity.class, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return toast() != null && toast().contains("ConnectException");
            }
        });
    }

    @Test
    public void firebaseMessageWithBodyPostsNotification() throws Exception {
        // the manifest registers the service for Firebase messages
        assertEquals(MyFirebaseMessagingService.class.getName(), app().getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app().getPackageName()), 0).get(0).serviceInfo.name);
        // A message with only data, and no notification body, posts nothing.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        Bundle data = new Bundle();
        data.putString("wallpaper", "12");
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(notifications()).size());

        Bundle message = new Bundle();
        // gcm.n.body is the key RemoteMessage reads the notification body from. With it, the
        // service posts a notification under id 8 on the "Wallpapers Collection" channel, which it
        // also creates under that name.
        message.putString("gcm.n.body", "New wallpapers are in");
        service.onMessageReceived(new RemoteMessage(message));
        Notification posted = shadowOf(notifications()).getNotification(8);
        assertEquals("Wallpapers Collection", posted.getChannelId());
        assertEquals("New wallpapers are in", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Wallpapers Collection", notifications().getNotificationChannel("Wallpapers Collection").getName());
    }

    static OSNotificationPayload payload(String data) throws Exception {
        // Builds a payload with a fixed id and body; additionalData stays null when no JSON is
        // given.
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.notificationID = "n1";
        payload.body = "New pack";
        payload.additionalData = data == null ? null : new JSONObject(data);
        return payload;
    }

    /** Opens the given notification; returns what the app started. */
    static Intent open(OSNotification notification) {
        OneSignal.open(notification);
        // The screen is started from the application context, not from an activity, so it is read
        // from the shadow application.
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void oneSignalShowsAndOpensNotifications() throws Exception {
        // With no additional data, the notification has the app name as title, the launcher icon
        // and the body, and opening it goes to Home.
        OSNotification received = OneSignal.deliver(app(), payload(null));
        Notification shown = shadowOf(notifications()).getNotification(received.androidNotificationId);
        assertEquals(app().getString(R.string.app_name), shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(R.mipmap.ic_launcher, shown.getSmallIcon().getResId());
        assertEquals("New pack", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HomeActivity.class.getName(), open(received).getComponent().getClassName());

        // A launchURL in the additional data opens that URL with a VIEW intent instead of Home.
        Intent link = open(OneSignal.deliver(app(), payload("{\"launchURL\": \"https://example.com/pack\"}")));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/pack", link.getDataString());
    }

    @Test
    public void payloadWithoutLaunchUrlOpensHome() throws Exception {
        // Data is present but has no launchURL, and Home still opens, so the choice depends on
        // that key alone.
        Intent opened = open(OneSignal.deliver(app(), payload("{\"customkey\": \"v\"}")));
        assertEquals(HomeActivity.class.getName(), opened.getComponent().getClassName());
    }

    static int startAppAds() {
        // Each shown ad logs one line under this tag, so the count grows over the whole test.
        return ShadowLog.getLogsForTag("StartAppAd").size();
    }

    @Test
    public void adsShowThroughStandIns() throws Exception {
        // With the counter reset, the first call shows an ad. initAds posts its interstitial work
        // to the main looper, hence the idle before counting.
        AdManager.adCounter = 0;
        AdManager.maybeShowAd(app());
        assertEquals(1, startAppAds());
        AdManager.initAds(app());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // none while the server turns ads off
        ApiConfig.adsEnabled = false;
        // With ads turned off, neither path logs anything, and both counts stay at 1.
        AdManager.adCounter = 0;
        AdManager.maybeShowAd(app());
        AdManager.initAds(app());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, startAppAds());
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void adShowsEveryIntervalCalls() {
        AdManager.adCounter = 0;
        ApiConfig.adInterval = 3;
        // With the interval at 3, ads show on calls 1, 4 and 7, that is on the first call and then
        // on every third. So the cumulative counts run 1,1,1,2,2,2,3.
        int[] expected = {1, 1, 1, 2, 2, 2, 3};
        for (int call = 0; call < expected.length; call++) {
            AdManager.maybeShowAd(app());
            assertEquals(expected[call], startAppAds());
        }
    }

    @Test
    public void crashOpensHome() {
        // the platform's handler, which reports the crash and ends the process, still gets it
        final Throwable[] reported = {null};
        ((AppController) app()).defaultHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                reported[0] = error;
            }
        };
        IllegalStateException crash = new IllegalStateException("crash");
        // Calls the JVM's default handler, which is the app's, directly on this thread instead of
        // throwing.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The app's handler opens Home and passes the same Throwable object on to the handler it
        // kept.
        assertEquals(HomeActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertSame(crash, reported[0]);
    }
}
