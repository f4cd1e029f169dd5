package c.social.share.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shares a picture through the chooser. Type "4" limits it to Facebook, "5" to Messenger (which
 * is also given the app id) and "6" to Instagram; any other type offers every app.
 */
public class ShareHelper {
    public Activity activity;
    public String appId;
    public String appKey;

    public ShareHelper(Activity activity, String appId, String appKey) {
        this.activity = activity;
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * type must not be null, because it is compared with equals.
     */
    public void share(Bitmap bitmap, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // The picture goes to the media store, whose content URI the receiving app reads. When
        // nothing could be stored (no storage access) there is nothing to share.
        String inserted = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", null);
        if (inserted == null) {
            return;
        }
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(inserted));
        // These types fix the receiving package. Any other value, including a null-free unknown
        // one, leaves the choice open.
        if (type.equals("4")) {
            intent.setPackage("com.facebook.katana");
        } else if (type.equals("5")) {
            intent.setPackage("com.facebook.orca");
            // Only Messenger is also given appId.
            intent.putExtra("com.facebook.orca.extra.APPLICATION_ID", appId);
        } else if (type.equals("6")) {
            intent.setPackage("com.instagram.android");
        }
        // A fixed package still goes through the chooser. The send intent travels inside it as
        // EXTRA_INTENT.
        activity.startActivity(Intent.createChooser(intent, "Share image via..."));
    }
}
