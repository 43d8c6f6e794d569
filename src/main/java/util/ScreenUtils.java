/*
 * Returns the display metrics' width and height in pixels, which follow the current orientation.
 */
package util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

/**
 * The screen's size in pixels.
 */
public final class ScreenUtils {
    public static Size getSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
