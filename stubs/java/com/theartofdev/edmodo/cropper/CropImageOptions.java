// Stand-in for the edmodo image cropper (Android-Image-Cropper):
// com.theartofdev.edmodo.cropper.CropImageOptions, the options CropImageActivity reads.
package com.theartofdev.edmodo.cropper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class CropImageOptions implements Parcelable {

    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    // With fixAspectRatio the crop window is the largest centred rectangle of this ratio.
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    // When set, the crop window (in image pixels); else the whole image.
    public Rect initialCropWindowRectangle;
    // When null or empty, the result goes to a new file in the cache directory.
    public Uri outputUri = Uri.EMPTY;
    public Bitmap.CompressFormat outputCompressFormat = Bitmap.CompressFormat.JPEG;
    public int outputCompressQuality = 90;

    public CropImageOptions() {
    }

    /**
     * Checks only the aspect ratio; the real validate also rejects bad zoom, size and quality
     * values.
     */
    public void validate() {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guidelines.ordinal());
        dest.writeInt(fixAspectRatio ? 1 : 0);
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeParcelable(initialCropWindowRectangle, flags);
        dest.writeParcelable(outputUri, flags);
        dest.writeString(outputCompressFormat.name());
        dest.writeInt(outputCompressQuality);
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            CropImageOptions options = new CropImageOptions();
            options.guidelines = CropImageView.Guidelines.values()[in.readInt()];
            options.fixAspectRatio = in.readInt() == 1;
            options.aspectRatioX = in.readInt();
            options.aspectRatioY = in.readInt();
            options.initialCropWindowRectangle = in.readParcelable(Rect.class.getClassLoader());
            options.outputUri = in.readParcelable(Uri.class.getClassLoader());
            options.outputCompressFormat = Bitmap.CompressFormat.valueOf(in.readString());
            options.outputCompressQuality = in.readInt();
            return options;
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
