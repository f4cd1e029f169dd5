/*
 * Provides one process-wide instance, created lazily, that owns a single Volley request queue.
 * getInstance is synchronized; the queue is built on the first getRequestQueue call.
 */
package app.main.listeners;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the uploads, made on first use.
 */
public class RequestManager {
    public static RequestManager instance;
    public RequestQueue requestQueue;
    public Context context;

    public RequestManager(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }
}
