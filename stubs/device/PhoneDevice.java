/*
 * Stand-in for a phone: the README's start command, not a test (its name keeps it out of `mvn test`).
 * Starts the server stand-in on this machine, points the app's "server.url" setting at it, and runs
 * the app under Robolectric as a phone would: the Application (Robolectric creates it from the
 * manifest first), then the manifest's launcher activity. It runs the main looper so replies arrive,
 * follows each activity the app itself starts (one started for a result is run and its result handed
 * back), prints each screen's visible texts and writes a PNG of it into target/screens. It ends when
 * the app opens no new screen, and stops the server.
 * Run (from the project's root): mvn -B -q test -Dtest=PhoneDevice
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.api.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubs.server.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneDevice {

    // how long a screen may stay quiet before it counts as settled
    public static final long SETTLE_MS = 3000;

    public final File screens = new File("target/screens");
    public int shots;
    public Toast toast;
    public int logs;

    @Test
    public void run() throws Exception {
        WallpaperServer server = WallpaperServer.start(0);
        try {
            System.setProperty("server.url", server.url());
            ApiConfig.baseUrl = server.url();
            ApiConfig.imageBaseUrl = server.url();
            ApiConfig.gifBaseUrl = server.url();
            Application app = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-device");
            screens.mkdirs();
            for (File old : screens.listFiles()) {
                old.delete();
            }
            System.out.println("Server stand-in at " + server.url());
            System.out.println("Application: " + app.getClass().getName());
            System.out.println("Screenshots: " + screens.getAbsolutePath());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            follow(null, launch);
        } finally {
            server.stop();
            System.out.println("Server stopped.");
        }
    }

    /** Launches the activity of the intent and follows what it opens, until it opens no more. */
    public ActivityController<? extends Activity> follow(ActivityController<? extends Activity> from, Intent intent)
            throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("\n== " + type.getName());
        if (from != null) {
            from.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (from != null) {
            from.stop();
            if (from.get().isFinishing()) {
                from.destroy();
            }
        }
        Activity activity = controller.get();
        while (true) {
            settle(activity);
            show(activity);
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next == null) {
                return controller;
            }
            ResolveInfo target = activity.getPackageManager().resolveActivity(next.intent, 0);
            if (target == null || !target.activityInfo.packageName.equals(activity.getPackageName())) {
                System.out.println("-> not followed (not the app's own): " + next.intent);
                continue;
            }
            Intent open = new Intent(next.intent).setClassName(target.activityInfo.packageName, target.activityInfo.name);
            if (next.requestCode < 0) {
                follow(controller, open);
                return controller;
            }
            // started for a result: run it, hand its result back, and go on with this screen
            ActivityController<? extends Activity> child = follow(controller, open);
            if (!child.get().isFinishing()) {
                return controller;
            }
            ShadowActivity result = shadowOf(child.get());
            System.out.println("<- result " + result.getResultCode() + " to " + type.getSimpleName());
            if (!child.get().isDestroyed()) {
                child.pause();
            }
            controller.restart();
            shadowOf(activity).receiveResult(next.intent, result.getResultCode(), result.getResultIntent());
            controller.resume();
            if (!child.get().isDestroyed()) {
                child.stop().destroy();
            }
        }
    }

    /** Runs the main looper until the screen starts an activity, or for SETTLE_MS. */
    public void settle(Activity activity) throws Exception {
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(activity).peekNextStartedActivityForResult() != null) {
                break;
            }
            Thread.sleep(50);
        }
    }

    /** Prints the screen's visible texts, new toasts and error-level app logs (replies), and writes its PNG. */
    public void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        texts(decor);
        if (ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            System.out.println("  toast: \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            ShadowLog.LogItem entry = items.get(logs);
            if (entry.type >= Log.ERROR && entry.msg != null) {
                String msg = entry.msg.length() > 300 ? entry.msg.substring(0, 300) + "..." : entry.msg;
                System.out.println("  app log " + entry.tag + ": " + msg);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  screenshot: " + png.getPath());
    }

    public void texts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  \"" + text + "\"");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i));
            }
        }
    }
}
