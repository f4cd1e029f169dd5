package app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.content.res.Resources;
import android.view.View;

import app.core.model.PatternItem;

import java.util.ArrayList;

/**
 * Bitmaps and lists shared by the editor, the text screen and the result screen.
 */
public class BitmapUtils {
    /**
     * Font files under the assets folder "style/", in the order the text screen offers them.
     */
    public static String[] fontFiles = {
            "DejaVuSerif.ttf",
            "DejaVuSerif-Bold.ttf",
            "DejaVuSerif-Italic.ttf",
            "DejaVuSansMono.ttf",
            "DejaVuSansMono-Bold.ttf",
            "DejaVuSans-ExtraLight.ttf"
    };
    /**
     * Text patterns; the text screen fills it on first use.
     */
    public static ArrayList<PatternItem> patterns = new ArrayList<>();
    public static ArrayList<Bitmap> imageList = new ArrayList<>();
    /**
     * The editor's composed picture, handed to the result screen.
     */
    public static Bitmap finalBitmap;

    /**
     * Draws the view as laid out into a new bitmap of its size.
     */
    public static Bitmap captureView(View view) {
        // The view must be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws base and then overlay, at its place relative to base, into a bitmap of base's size.
     */
    public static Bitmap getBitmapFromViews(View base, View overlay) {
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.draw(canvas);
        int[] baseLocation = new int[2];
        int[] overlayLocation = new int[2];
        base.getLocationInWindow(baseLocation);
        overlay.getLocationInWindow(overlayLocation);
        // E.g. base at (0, 200) and overlay at (50, 300) in the window draw the overlay 50 right
        // and 100 down.
        canvas.translate(overlayLocation[0] - baseLocation[0], overlayLocation[1] - baseLocation[1]);
        // Parts of the overlay outside base are cut off.
        overlay.draw(canvas);
        return bitmap;
    }

    /**
     * Decodes a drawable at the largest power-of-two reduction that still covers reqWidth x
     * reqHeight.
     */
    public static Bitmap decodeScaledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the size; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        // reqWidth and reqHeight must be above 0. E.g. 4000x3000 for 1000x700 stops at 4, giving
        // 1000x750.
        while (options.outHeight / (sampleSize * 2) >= reqHeight && options.outWidth / (sampleSize * 2) >= reqWidth) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        // The second pass decodes the pixels at that reduction.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
