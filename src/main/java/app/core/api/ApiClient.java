package app.core.api;

import app.ads.api.ApiConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance for WallpaperApi, built again whenever ApiConfig.baseUrl has changed.
 */
public class ApiClient {
    public static Retrofit retrofit;
    public static String retrofitBaseUrl;

    public static synchronized Retrofit getClient() {
        if (retrofit == null || !ApiConfig.baseUrl.equals(retrofitBaseUrl)) {
            retrofitBaseUrl = ApiConfig.baseUrl;
            retrofit = new Retrofit.Builder()
                    .baseUrl(retrofitBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
