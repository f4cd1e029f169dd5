/*
 * Stateless static helpers: a connectivity check, two short-toast wrappers, a regex search, a
 * two-step wallpaper crop and the colour tables of the text screen. Nothing is cached between
 * calls. Each palette method builds a new array, and solidColors a new list, on every call, so a
 * caller may change what it gets back without affecting any other caller. computeCrop and
 * applyCrop work as a pair: the Point from the first gives the target size for the second.
 */
package app.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small shared helpers: connectivity check, toasts, the text screen's gradient palettes and solid
 * colours, the wallpaper crop and a regex search.
 */
public class ColorPalettes {

    /**
     * Returns false when the connectivity service is unavailable or there is no active network. It
     * returns true only when the active network reports that it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Takes literal text, while showToast below takes a string resource id. Both show a short
     * toast through the given context.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every match of regex in text, in order; empty when nothing matches.
     */
    public static List<String> findMatches(String text, String regex) {
        // Pattern.compile runs on every call, so an invalid regex throws PatternSyntaxException
        // here and not earlier.
        List<String> matches = new ArrayList<>();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        // Each find resumes after the previous match, so matches never overlap. group() is the
        // whole match and ignores capture groups. For example, text "a1b22" with regex "\\d+"
        // yields ["1", "22"].
        while (matcher.find()) {
            matches.add(matcher.group());
        }
        return matches;
    }

    /**
     * The size a wallpaper is cropped to, e.g. the wallpaper manager's desired size.
     */
    public static Point computeCrop(int width, int height) {
        // No scaling or aspect-ratio logic is applied here; the Point carries width and height
        // unchanged.
        return new Point(width, height);
    }

    /**
     * A centre crop of source scaled to size.
     */
    public static Bitmap applyCrop(Point size, Bitmap source) {
        // extractThumbnail scales source until it covers size and then keeps the centre. A
        // 2000x1000 source cropped to 500x500 is scaled to 1000x500, and the middle 500 columns
        // are kept.
        return ThumbnailUtils.extractThumbnail(source, size.x, size.y);
    }

    // gradient palettes of the text screen, index 0 to 13 there
    public static int[] rainbowColors() {
        // Unlike the two-stop palettes that follow, this one has seven stops.
        return new int[]{0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0};
    }

    public static int[] yellowOrangeColors() {
        return new int[]{0xFFFFEB3B, 0xFFFF9800};
    }

    public static int[] redBlueColors() {
        return new int[]{0xFFF44336, 0xFF2196F3};
    }

    public static int[] orangePinkColors() {
        return new int[]{0xFFFF9800, 0xFFE91E63};
    }

    public static int[] tealGreyColors() {
        return new int[]{0xFF009688, 0xFF9E9E9E};
    }

    public static int[] cyanBlueColors() {
        return new int[]{0xFF00BCD4, 0xFF2196F3};
    }

    public static int[] yellowGreenColors() {
        return new int[]{0xFFFFEB3B, 0xFF4CAF50};
    }

    public static int[] ltBlueGreenColors() {
        return new int[]{0xFF03A9F4, 0xFF4CAF50};
    }

    public static int[] dpOrangeBlueGreyColors() {
        return new int[]{0xFFFF5722, 0xFF607D8B};
    }

    public static int[] dpOrangePurpleColors() {
        return new int[]{0xFFFF5722, 0xFF9C27B0};
    }

    public static int[] tealPinkColors() {
        return new int[]{0xFF009688, 0xFFE91E63};
    }

    public static int[] purpleOrangeColors() {
        return new int[]{0xFF9C27B0, 0xFFFF9800};
    }

    public static int[] tealLightBlueColors() {
        return new int[]{0xFF009688, 0xFF03A9F4};
    }

    public static int[] cyanLightGreenColors() {
        return new int[]{0xFF00BCD4, 0xFF8BC34A};
    }

    /**
     * Solid text colours, as Integers in palette order.
     */
    public static ArrayList<Integer> solidColors() {
        ArrayList<Integer> colors = new ArrayList<>();
        // The values are ARGB ints; the loop below boxes each one into an Integer in this order.
        int[] values = {0xFF000000, 0xFFFFFFFF, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7,
                0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A,
                0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548};
        for (int value : values) {
            colors.add(value);
        }
        return colors;
    }
}
