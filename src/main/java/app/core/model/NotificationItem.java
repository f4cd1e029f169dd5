/*
 * A plain holder for one notification's text fields; the constructor copies them in order, and url
 * is what a tap on the row opens.
 */
package app.core.model;

/**
 * One entry of get_All_notification.
 */
public class NotificationItem {
    public String id;
    public String date;
    public String message;
    public String imageUrl;
    public String url;

    public NotificationItem(String id, String date, String message, String imageUrl, String url) {
        this.id = id;
        this.date = date;
        this.message = message;
        this.imageUrl = imageUrl;
        this.url = url;
    }
}
