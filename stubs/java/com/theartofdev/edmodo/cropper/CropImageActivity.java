// Stand-in for the edmodo image cropper (Android-Image-Cropper):
// com.theartofdev.edmodo.cropper.CropImageActivity. A small working replacement without a screen:
// it reads the source Uri and CropImageOptions from the CROP_IMAGE_EXTRA_BUNDLE extra, crops the
// image to the crop window (the options' initial rectangle, else the largest centred rectangle of
// the fixed aspect ratio, else the whole image), saves it to the output Uri (else a new file in the
// cache directory) and returns a CropImage.ActivityResult under CROP_IMAGE_EXTRA_RESULT.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        Uri source = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        CropImageOptions options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new CropImageOptions();
        }
        Uri output = null;
        Exception error = null;
        try {
            InputStream in = getContentResolver().openInputStream(source);
            Bitmap bitmap;
            try {
                // Decodes the image at full size with no EXIF rotation, while the library samples
                // large images down and turns them upright by their EXIF orientation.
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (bitmap == null) {
                throw new IOException("Failed to load sampled bitmap: " + source);
            }
            Rect window = cropWindow(options, bitmap.getWidth(), bitmap.getHeight());
            Bitmap cropped = Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());

            output = options.outputUri;
            if (output == null || Uri.EMPTY.equals(output)) {
                String ext = options.outputCompressFormat == Bitmap.CompressFormat.JPEG ? ".jpg"
                        : options.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".webp";
                output = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
            }
            OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            try {
                cropped.compress(options.outputCompressFormat, options.outputCompressQuality, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            output = null;
            error = e;
        }
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(output, error));
        setResult(error == null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }

    static Rect cropWindow(CropImageOptions options, int width, int height) {
        Rect window = new Rect(0, 0, width, height);
        if (options.initialCropWindowRectangle != null) {
            if (!window.intersect(options.initialCropWindowRectangle)) {
                window.set(0, 0, width, height);
            }
        } else if (options.fixAspectRatio) {
            int w = width;
            int h = (int) ((long) width * options.aspectRatioY / options.aspectRatioX);
            if (h > height) {
                h = height;
                w = (int) ((long) height * options.aspectRatioX / options.aspectRatioY);
            }
            // This window reaches the image's edges along its limiting side; the library's
            // starting window keeps a padding ratio, 0.1 by default, inside the image, and the
            // user can then move it.
            window.set((width - w) / 2, (height - h) / 2, (width - w) / 2 + w, (height - h) / 2 + h);
        }
        return window;
    }
}
