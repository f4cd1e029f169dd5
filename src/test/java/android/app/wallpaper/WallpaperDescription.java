package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test-only: Robolectric 4.18's WallpaperManager shadow names this Android 16 class, which the
 * SDK 35 runtime lacks; without it WallpaperManager fails to load in tests.
 */
public class WallpaperDescription {
    /**
     * This always returns null. The method only has to exist for the shadow to load.
     */
    public SparseArray<Rect> getCropHints() {
        return null;
    }
}
