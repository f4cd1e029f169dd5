package app.core.models;

/**
 * One user of get_trending_user. image is a server path ("images/...") or a full URL.
 */
public class PopularUser {
    /**
     * Kept as text and passed on unchanged as the "userid" extra.
     */
    public String id;
    public String loginType;
    public String name;
    /**
     * A value starting with "images/" needs the server root; any other value is used as given.
     */
    public String image;
    public String status;

    public PopularUser(String id, String loginType, String name, String image, String status) {
        this.id = id;
        this.loginType = loginType;
        this.name = name;
        this.image = image;
        this.status = status;
    }

    public String getName() {
        return name;
    }
}
