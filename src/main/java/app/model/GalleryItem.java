package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One live wallpaper (GIF) as the server lists it. fileName is relative to ApiConfig.gifBaseUrl.
 */
public class GalleryItem {
    public int id;
    public String name;
    public String description;
    /**
     * Gson fills fileName from the JSON field "image".
     */
    @SerializedName("image")
    public String fileName;
    public int downloads;
}
