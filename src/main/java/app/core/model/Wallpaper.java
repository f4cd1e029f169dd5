package app.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * One wallpaper as the server lists it. fileName is relative to ApiConfig.imageBaseUrl.
 */
public class Wallpaper {
    public int id;
    public String name;
    public String description;
    /**
     * The server key is "image"; the value is relative to ApiConfig.imageBaseUrl.
     */
    @SerializedName("image")
    public String fileName;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("user_name")
    public String artistName;
    public int downloads;
}
