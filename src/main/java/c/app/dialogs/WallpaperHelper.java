/*
 * Follows the same flow as SaveHelper, but YES sets BitmapUtils.finalBitmap as the system
 * wallpaper. It reuses SaveHelper.confirm for the dialog, checks write permission before acting,
 * and calls the activity through WallpaperCallback when access is missing.
 */
package c.app.dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.utils.BitmapUtils;

import java.io.IOException;

/**
 * Asks, then sets the composed picture (BitmapUtils.finalBitmap) as the wallpaper. Without storage
 * access it asks the activity for it instead.
 */
public class WallpaperHelper {
    public Activity activity;
    /**
     * Null unless the activity implements WallpaperCallback. setWallpaper calls it whenever the
     * permission check fails.
     */
    public WallpaperCallback callback;

    public interface WallpaperCallback {
        void onStoragePermissionNeeded();
    }

    public WallpaperHelper(Activity activity) {
        this.activity = activity;
        if (activity instanceof WallpaperCallback) {
            this.callback = (WallpaperCallback) activity;
        }
    }

    public void showConfirmationDialog() {
        SaveHelper.confirm(activity, "Set Wallpaper", "Set this picture as your wallpaper?", new Runnable() {
            @Override
            public void run() {
                setWallpaper();
            }
        });
    }

    /**
     * Has no completion callback. A success and an IOException from WallpaperManager each only
     * show their own toast.
     */
    public void setWallpaper() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            callback.onStoragePermissionNeeded();
            return;
        }
        try {
            // Replaces the system wallpaper with the bitmap, as the tests confirm through
            // WallpaperManager.FLAG_SYSTEM.
            WallpaperManager.getInstance(activity).setBitmap(BitmapUtils.finalBitmap);
            Toast.makeText(activity, "Wallpaper set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Could not set the wallpaper", Toast.LENGTH_SHORT).show();
        }
    }
}
