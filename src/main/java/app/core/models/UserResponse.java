package app.core.models;

import app.model.GalleryItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a live-wallpaper list (the featured row and the full list): {"video-status-image":
 * [...], "totalItems": n, "perPage": n}.
 */
public class UserResponse {
    /**
     * Gson leaves the list null when the key is missing, so check it before use.
     */
    @SerializedName("video-status-image")
    public List<GalleryItem> liveWallpapers;
    public int totalItems;
    public int perPage;
}
