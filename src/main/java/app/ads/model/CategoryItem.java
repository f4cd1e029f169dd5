package app.ads.model;

/**
 * One category of get_img_cat; image is relative to ApiConfig.imageBaseUrl.
 */
public class CategoryItem {
    public String id;
    public String name;
    public String image;

    public CategoryItem(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    /**
     * This is a relative path; prefix it with ApiConfig.imageBaseUrl before loading.
     */
    public String getImage() {
        return image;
    }
}
