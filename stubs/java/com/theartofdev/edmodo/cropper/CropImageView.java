// Stand-in for the edmodo image cropper (Android-Image-Cropper):
// com.theartofdev.edmodo.cropper.CropImageView, only its nested types the app uses.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

/**
 * A plain class here; the real one is a FrameLayout view.
 */
public class CropImageView {

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public static class CropResult {

        final Uri uri;
        final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
