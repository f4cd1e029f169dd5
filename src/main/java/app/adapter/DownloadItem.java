package app.adapter;

/**
 * A file saved under the app's folder, as listed by the downloads screen.
 */
public class DownloadItem {
    /**
     * The path is kept as listed; nothing here checks that the file still exists.
     */
    public String filePath;

    public DownloadItem(String filePath) {
        this.filePath = filePath;
    }
}
