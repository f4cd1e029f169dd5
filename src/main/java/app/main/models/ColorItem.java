package app.main.models;

/**
 * A colour of get_color_details; imageUrl is relative to ApiConfig.imageBaseUrl. selected
 * follows the row's check box.
 */
public class ColorItem {
    public String id;
    public String name;
    public String code;
    public String imageUrl;
    /**
     * False until the row is ticked; the constructor never sets it.
     */
    public boolean selected;

    public ColorItem(String id, String name, String code, String imageUrl) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.imageUrl = imageUrl;
    }
}
