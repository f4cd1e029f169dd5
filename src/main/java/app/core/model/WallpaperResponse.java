package app.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a wallpaper list: {"video-status-image": [...], "totalItems": n, "perPage": n,
 * "nextPageUrl": url or null}.
 */
public class WallpaperResponse {
    /**
     * Gson leaves the list null when the key is missing, so check it before use.
     */
    @SerializedName("video-status-image")
    public List<Wallpaper> wallpapers;
    public int totalItems;
    public int perPage;
    public String nextPageUrl;
}
