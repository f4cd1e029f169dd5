package com.jalsano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.api.ApiConfig;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import org.junit.Before;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.WallpaperServer;

/** Base of the home and list tests: a server stand-in that notes calls and can fail some. */
public abstract class HomeTestBase extends AppTest {

    /**
     * Notes the paths asked for ("get_gif_list?page=2"); drops, late, those in failing, and answers
     * those in erroring with status 500.
     */
    public static class Flaky extends WallpaperServer {
        public final List<String> asked = new CopyOnWriteArrayList<>();
        public final List<String> failing = new CopyOnWriteArrayList<>();
        public final List<String> erroring = new CopyOnWriteArrayList<>();

        public Flaky() throws IOException {
            super(0);
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath().substring(1);
            String query = "" + ex.getRequestURI().getQuery();
            asked.add(query.contains("page=") ? path + "?" + query.substring(query.indexOf("page=")) : path);
            if (failing.contains(path)) {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                }
                ex.close();
                return;
            }
            if (erroring.contains(path)) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            super.handle(ex);
        }

        /** The list calls asked for so far, pictures left out. */
        public String calls() {
            List<String> out = new ArrayList<>();
            for (String a : asked) {
                if (a.startsWith("get_") || a.startsWith("search_")) out.add(a);
            }
            return out.toString();
        }
    }

    public Flaky flaky;

    @Before
    public void useFlaky() throws Exception {
        server.stop();
        server = flaky = new Flaky();
        ApiConfig.baseUrl = ApiConfig.imageBaseUrl = ApiConfig.gifBaseUrl = server.url();
    }

    /** Adds n copies of the first record, with new ids from 100. */
    public static void addCopies(JsonArray records, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject copy = records.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", 100 + i);
            records.add(copy);
        }
    }

    public void waitAsked(final String call) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return flaky.asked.contains(call);
            }
        });
    }

    /** Waits until the list holds `items` rows, scrolling it to its end if asked. */
    public static void waitFor(Activity activity, int id, final int items, final boolean scroll) throws Exception {
        final RecyclerView rv = activity.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
                if (scroll) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                    rv.scrollToPosition(count - 1);
                }
                return count == items;
            }
        });
    }

    public static void waitFor(Activity activity, int id, int items) throws Exception {
        waitFor(activity, id, items, false);
    }

    /** Clicks the view and returns what it started, or null. */
    public static Intent click(View view) {
        view.performClick();
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    /** The started screen and its "position" extra. */
    public static String opened(Intent intent) {
        return intent.getComponent().getClassName() + " " + intent.getIntExtra("position", -1);
    }

    /** Clicks the picture of row `row` of the list and returns what it started. */
    public static Intent tap(Activity activity, int list, final int row, int view) throws Exception {
        final RecyclerView rv = activity.findViewById(list);
        rv.scrollToPosition(row);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rv.findViewHolderForAdapterPosition(row) != null;
            }
        });
        return click(rv.findViewHolderForAdapterPosition(row).itemView.findViewById(view));
    }
}
