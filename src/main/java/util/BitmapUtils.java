/*
 * Writes a bitmap to a file as JPEG; try-with-resources closes the stream.
 */
package util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {
    /**
     * Writes the bitmap to file as a quality-100 JPEG.
     */
    public static void saveToFile(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // An open or write failure is only logged, so callers get no sign of it.
            Log.e("BitmapUtils", "cannot write " + file, e);
        }
    }
}
