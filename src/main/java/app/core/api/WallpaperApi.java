package app.core.api;

import app.core.model.WallpaperResponse;
import app.core.models.UserResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The server's paged lists, relative to ApiConfig.baseUrl. page starts at 1.
 */
public interface WallpaperApi {

    /**
     * Every list needs the api_key, and page counts from 1.
     */
    @GET("get_trending_wallpaper")
    Call<WallpaperResponse> getTrendingWallpapers(@Query("api_key") String apiKey, @Query("page") int page);

    @GET("get_recent_wallpaper")
    Call<WallpaperResponse> getRecentWallpapers(@Query("api_key") String apiKey, @Query("page") int page);

    @GET("get_popular_wallpaper")
    Call<WallpaperResponse> getPopularWallpapers(@Query("api_key") String apiKey, @Query("page") int page);

    /**
     * user_id is sent as text, in the same form as Wallpaper.userId.
     */
    @GET("get_user_wallpaper")
    Call<WallpaperResponse> getUserWallpapers(@Query("api_key") String apiKey, @Query("user_id") String userId, @Query("page") int page);

    // matches the words against wallpaper names, categories and colours
    @GET("search_wallpaper")
    Call<WallpaperResponse> searchWallpapers(@Query("api_key") String apiKey, @Query("search") String search, @Query("page") int page);

    // the featured live wallpapers of the home tab
    @GET("get_featured_gif")
    Call<UserResponse> getFeaturedLiveWallpapers(@Query("api_key") String apiKey, @Query("page") int page);

    // every live wallpaper
    @GET("get_gif_list")
    Call<UserResponse> getLiveWallpapers(@Query("api_key") String apiKey, @Query("page") int page);
}
