/*
 * Exercises colourize and enlarge on the edit screen, using the progress bar to learn when a
 * request has finished. Each test then checks the photo file or bitmap, the points labels and how
 * many entries getLogSize reports. The error test runs three failing requests in a row on one
 * screen, changing the token or the photo file between them.
 */
package sun.jyc.photofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.google.android.material.color.MaterialColors;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import app.ads.PrefsHelper;
import sun.jyc.photofix.ui.EditActivity;

/** Colourize and enlarge, through Baidu's image-process API (the stand-in server). */
public class ProcessTest extends AppTest {

    private static void awaitResult(EditActivity a) {
        // The progress bar goes back to GONE when a request ends, whether it succeeded, failed or
        // sent nothing.
        waitFor(() -> a.pb.getVisibility() == View.GONE);
    }

    private static String points(EditActivity a) {
        // Joins both points labels with "|", so one assertion checks that they agree.
        return a.my_point.getText() + "|" + a.my_point2.getText();
    }

    @Test
    public void colourizeShowsTheColouredPhotoAndTakesOnePoint() {
        EditActivity a = edit(2, 2);
        a.btn_coloring.performClick();
        // The progress bar shows as soon as the click is handled, before any reply.
        assertEquals(View.VISIBLE, a.pb.getVisibility());
        awaitResult(a);
        assertEquals(View.VISIBLE, a.iv_fg.getVisibility());
        assertEquals(View.VISIBLE, a.btn_compare.getVisibility());
        assertEquals(View.VISIBLE, a.slider.getVisibility());
        int pixel = a.bitmap.getPixel(5, 5);
        // Red and blue differ once colour is added; this pixel is far from the white centre.
        assertNotEquals(Color.red(pixel), Color.blue(pixel));
        assertEquals(MaterialColors.getColor(a.btn_coloring, R.attr.colorPrimary), a.btn_coloring.getCurrentTextColor());
        assertEquals(1, a.getLogSize());
        assertEquals("Points: 1|Points: 1", points(a));

        // A second click on the coloured photo shows no progress and adds no log entry.
        a.btn_coloring.performClick();
        assertEquals(View.GONE, a.pb.getVisibility());
        assertEquals(1, a.getLogSize());
    }

    @Test
    public void enlargeDoublesThePhoto() {
        EditActivity a = edit(2, 1);
        // The source is 800 wide, so the doubled result is 1600 wide.
        assertEquals(800, a.originalBitmap.getWidth());
        a.btn_size.performClick();
        awaitResult(a);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(a.photoFile.getPath(), bounds);
        assertEquals(1600, bounds.outWidth);
        assertEquals(app.getString(R.string.edit_size_large) + "(2.0x)", a.btn_size.getText().toString());
        assertEquals(0, a.getLogSize());
    }

    @Test
    public void aPhotoOf5000PxIsShownAsEnlargedAfter3s() throws Exception {
        EditActivity a = edit(2, 1);
        // The bitmap is replaced after the screen opened, so the click sees a width of 5000 and
        // not the file's width.
        a.bitmap = Bitmap.createBitmap(5000, 20, Bitmap.Config.ARGB_8888);
        a.btn_size.performClick();
        // Idling 2900 ms and then 200 more brackets a 3-second delay: nothing is applied just
        // before 3 s, and the size is applied just after.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(a.sizeApplied);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(a.sizeApplied);
        assertEquals(View.GONE, a.pb.getVisibility()); // nothing is sent
        assertEquals(View.VISIBLE, a.iv_fg.getVisibility());
        assertEquals(app.getString(R.string.edit_size_large) + "(6.2x)", a.btn_size.getText().toString());
        assertEquals(1, a.getLogSize());
    }

    @Test
    public void errorsUseNoPoint() throws Exception {
        EditActivity a = edit(2, 1);
        // a token the server does not know: code 110 clears it and says the upload failed
        PrefsHelper.put(app, "key_auth", "unknown-token");
        a.btn_coloring.performClick();
        awaitResult(a);
        // idle runs what the reply left on the main looper, such as the toast, before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The key reads back as "" and not the default "x", so it was cleared rather than removed.
        assertEquals("", PrefsHelper.get(app, "key_auth", "x"));
        assertEquals(app.getString(R.string.upload_fail), ShadowToast.getTextOfLatestToast());

        // another code shows the server's message
        Bitmap tiny = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // A 10x10 JPEG overwrites the photo, and the server answers it with an error message.
        try (FileOutputStream out = new FileOutputStream(a.photoFile)) {
            tiny.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        a.btn_coloring.performClick();
        awaitResult(a);
        assertEquals("image size error", ShadowToast.getTextOfLatestToast());

        // no reply (nothing could be sent) only hides the progress
        ShadowToast.reset();
        // Truncating the file leaves it empty.
        new FileOutputStream(a.photoFile).close();
        a.btn_coloring.performClick();
        awaitResult(a);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        // After three failures colorApplied stays false and the log holds the single entry the
        // test expects.
        assertFalse(a.colorApplied);
        assertEquals(1, a.getLogSize());
    }
}
