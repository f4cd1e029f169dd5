/*
 * Sends an ACTION_VIEW intent for a file path, with a MIME type guessed from the file extension.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Opens a saved file in an app that can show it.
 */
public class FileUtils {

    public static void openFile(String filePath, Activity activity) {
        File file = new File(filePath);
        String name = file.getName();
        // The extension is the text after the last dot, lowercased; a name with no dot yields the
        // whole name. For example, "photo.JPG" gives "jpg", which maps to "image/jpeg".
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // When the extension has no known MIME type, the file is offered as an image.
        intent.setDataAndType(Uri.fromFile(file), type == null ? "image/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
