package androidx.appcompat.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Size;

/**
 * The screen's size in pixels.
 */
public final class i_2 {
    public static Size b(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static int[] d(Context context) {
        Size size = b(context);
        return new int[]{size.getWidth(), size.getHeight()};
    }
}
