package com.jalsano;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.api.ApiConfig;

import com.sun.net.httpserver.HttpExchange;

import org.junit.Before;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.server.WallpaperServer;

/** Base of the home and list tests: a server stand-in that notes requests and can drop some. */
public abstract class HomeTestBase extends AppTest {

    /** Notes each path asked for ("get_gif_list?page=2") and drops the connection for paths in failing. */
    public static class Flaky extends WallpaperServer {
        public final List<String> asked = new CopyOnWriteArrayList<>();
        public final List<String> failing = new CopyOnWriteArrayList<>();

        public Flaky() throws IOException {
            super(0);
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath().substring(1);
            String query = ex.getRequestURI().getQuery();
            asked.add(query != null && query.contains("page=") ? path + "?" + query.substring(query.indexOf("page=")) : path);
            if (failing.contains(path)) {
                // late, so that the sections which load arrive first
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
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

    public static int count(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    public static void waitFor(final Activity activity, final int id, final int items) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return count(activity, id) == items;
            }
        });
    }

    /** Clicks the picture of row `row` of the list. */
    public static void tap(Activity activity, int list, int row, int view) throws Exception {
        final RecyclerView rv = activity.findViewById(list);
        final int r = row;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rv.findViewHolderForAdapterPosition(r) != null;
            }
        });
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(view).performClick();
    }
}
