/*
 * Drives the HD button on the 800-pixel-wide photo and checks the two ways a scale request can
 * end. In the first, the reply rewrites the photo file at twice the width. In the second, an error
 * reply's message is shown in watch_tips3.
 */
package sun.jyc.photofix;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;
import android.view.View;

import com.google.android.material.color.MaterialColors;

import org.junit.Test;

import java.io.FileOutputStream;

import sun.jyc.photofix.ui.EditActivity;

/** HD, through the scale API (the stand-in server). */
public class HdTest extends AppTest {

    @Test
    public void hdShowsTheImageTwiceTheSize() {
        EditActivity a = edit(2, 1);
        a.btn_hd.performClick();
        // The result arrives later, so the test waits until hdLevel is above 0 before it reads the
        // file.
        waitFor(() -> a.hdLevel > 0);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is decoded, so outWidth is filled without loading the pixels; 800
        // doubled gives the 1600 expected below.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(a.photoFile.getPath(), bounds);
        assertEquals(1600, bounds.outWidth);
        assertEquals(View.VISIBLE, a.iv_fg.getVisibility());
        assertEquals(View.GONE, a.pb.getVisibility());
        assertEquals(MaterialColors.getColor(a.btn_hd, R.attr.colorPrimary), a.btn_hd.getCurrentTextColor());
        // A successful HD adds no log entry, while the error case below expects one.
        assertEquals(0, a.getLogSize());
    }

    @Test
    public void anErrorReplyShowsTheServersMessage() throws Exception {
        EditActivity a = edit(2, 1);
        waitFor(() -> a.btn_go_watch.getVisibility() == View.VISIBLE); // the ad panel is done loading
        // Opening and closing the stream truncates the photo file to zero bytes, so the request
        // carries no picture.
        new FileOutputStream(a.photoFile).close(); // a part that is no image
        a.btn_hd.performClick();
        waitFor(() -> a.pb.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.watch_tips3.getVisibility());
        // The text is the server's message as it arrives, shown in the error colour.
        assertEquals("image_file is missing or not an image", a.watch_tips3.getText().toString());
        assertEquals(MaterialColors.getColor(a.watch_tips3, R.attr.colorError), a.watch_tips3.getCurrentTextColor());
        assertEquals(View.GONE, a.pb.getVisibility());
        assertEquals(1, a.getLogSize());
    }
}
