/*
 * Saves BitmapUtils.finalBitmap to the media store after a YES/CANCEL dialog.
 * showConfirmationDialog wires YES to save. save checks write permission first and, when it is
 * missing, calls onStoragePermissionNeeded and stores nothing. The static confirm method is also
 * used by WallpaperHelper.
 */
package c.app.dialogs;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.utils.BitmapUtils;

/**
 * Asks, then saves the composed picture (BitmapUtils.finalBitmap) to the gallery. Without storage
 * access it asks the activity for it instead.
 */
public class SaveHelper {
    public Activity activity;
    /**
     * Set only when the activity implements SaveCallback, otherwise left null. save calls it on
     * both of its paths, so it expects the activity to implement the interface.
     */
    public SaveCallback callback;

    /**
     * onStoragePermissionNeeded replaces the save when access is missing. onActionCompleted
     * follows a finished save.
     */
    public interface SaveCallback {
        void onStoragePermissionNeeded();

        void onActionCompleted();
    }

    public SaveHelper(Activity activity) {
        this.activity = activity;
        if (activity instanceof SaveCallback) {
            this.callback = (SaveCallback) activity;
        }
    }

    public void showConfirmationDialog() {
        confirm(activity, "Save Image", "Save this picture to your gallery?", new Runnable() {
            @Override
            public void run() {
                save();
            }
        });
    }

    /** A YES/CANCEL dialog that runs the action on YES. */
    public static void confirm(Activity activity, String title, String message, final Runnable action) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        action.run();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The permission is checked on every call, so after a grant the activity can call save again
     * to finish the pending save.
     */
    public void save() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            callback.onStoragePermissionNeeded();
            return;
        }
        // The title carries the current time in milliseconds, so each save gets a distinct name.
        // The description is null.
        MediaStore.Images.Media.insertImage(activity.getContentResolver(), BitmapUtils.finalBitmap, "Wallpaper " + System.currentTimeMillis(), null);
        Toast.makeText(activity, "Saved to gallery", Toast.LENGTH_SHORT).show();
        // Reached only after the insert and the toast. It is not called when permission is
        // missing.
        callback.onActionCompleted();
    }
}
