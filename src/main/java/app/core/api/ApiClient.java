package app.core.api;

import android.os.Handler;
import android.os.Looper;

import app.ads.api.ApiConfig;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance for WallpaperApi, built again whenever ApiConfig.baseUrl has changed.
 * Replies are handed to the main thread, as Retrofit does on a device.
 */
public class ApiClient {
    public static Retrofit retrofit;
    public static String retrofitBaseUrl;

    /**
     * Synchronized so that two threads never build or swap the instance at once.
     */
    public static synchronized Retrofit getClient() {
        // Rebuilt when baseUrl has changed, so a new root takes effect on the next getClient call.
        if (retrofit == null || !ApiConfig.baseUrl.equals(retrofitBaseUrl)) {
            retrofitBaseUrl = ApiConfig.baseUrl;
            retrofit = new Retrofit.Builder()
                    .baseUrl(retrofitBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Each reply is posted to the main thread so callbacks may touch
                            // views.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
