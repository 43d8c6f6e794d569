/*
 * Opens the first photo through the picker and writes what the edit screen's window draws to a PNG
 * file.
 */
package sun.jyc.photofix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;

import java.io.FileOutputStream;

import sun.jyc.photofix.ui.EditActivity;

/**
 * The app in its host (README): Robolectric starts the launcher, the picker lists the media
 * store's two photos, the first (1600x1200) opens the edit screen, and the screen is drawn to
 * target/edit-screen.png. Not part of the test run.
 */
public class HostExample extends AppTest {
    @Test
    public void run() throws Exception {
        EditActivity edit = pick(1);
        View root = edit.getWindow().getDecorView();
        // The decor view must already be laid out by pick; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and the target folder must exist or the
        // stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/edit-screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
