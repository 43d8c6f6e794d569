/*
 * Each test builds its own edit screen through AppTest.edit, then asserts view state, toasts, the
 * media store's rows and the stored points.
 */
package sun.jyc.photofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.drawable.ClipDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Map;

import app.ads.PrefsHelper;

import sun.jyc.photofix.ui.EditActivity;

/** The edit screen's own controls, on the 800x600 photo colourized (shown 320 px wide). */
public class EditTest extends AppTest {

    private EditActivity colourized() {
        // One stored point lets coloring start directly instead of opening the watch panel.
        EditActivity a = edit(2, 1);
        a.btn_coloring.performClick();
        waitFor(() -> a.colorApplied);
        return a;
    }

    private static void touch(View view, int action, float x) {
        // Both times are 0 and y is fixed at 10, so only action and x vary; dispatchTouchEvent
        // goes through the view's touch listener.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    @Test
    public void holdingCompareShowsTheOriginal() {
        EditActivity a = colourized();
        touch(a.btn_compare, MotionEvent.ACTION_DOWN, 5);
        assertEquals(View.INVISIBLE, a.iv_fg.getVisibility());
        touch(a.btn_compare, MotionEvent.ACTION_UP, 5);
        assertEquals(View.VISIBLE, a.iv_fg.getVisibility());
    }

    @Test
    public void theSliderMovesTheSplitWithinTheImage() {
        EditActivity a = colourized();
        touch(a.slider, MotionEvent.ACTION_DOWN, 0);
        // A move to x=100 puts the split at 100 and the slider 16 px to its left, at 84.
        touch(a.slider, MotionEvent.ACTION_MOVE, 100);
        assertEquals(100, ((FrameLayout.LayoutParams) a.split.getLayoutParams()).leftMargin);
        assertEquals(84, ((FrameLayout.LayoutParams) a.slider.getLayoutParams()).leftMargin);
        // The clip level is on ClipDrawable's scale of 0 to 10000.
        assertEquals(6859, ((ClipDrawable) a.iv_fg.getBackground()).getLevel());
        // A move far past the image clamps at its 320 px width: split 320, slider 304.
        touch(a.slider, MotionEvent.ACTION_MOVE, 10_000);
        assertEquals(320, ((FrameLayout.LayoutParams) a.split.getLayoutParams()).leftMargin);
        assertEquals(304, ((FrameLayout.LayoutParams) a.slider.getLayoutParams()).leftMargin);
    }

    @Test
    public void saveWritesTheResultToTheMediaStore() throws Exception {
        EditActivity a = colourized();
        tap(a.findViewById(2131362008));
        // The newest row is the saved image; the two seeded photos come first.
        Map<String, Object> saved = media.rows.get(media.rows.size() - 1);
        assertEquals("DCIM/", saved.get("relative_path"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile((String) saved.get("_data"), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        // The file keeps the photo's full 800 px width, not the 320 px shown.
        assertEquals(800, bounds.outWidth);
        assertEquals(app.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        new FileOutputStream(a.photoFile).close(); // nothing decodes, so nothing is written
        tap(a.findViewById(2131362008));
        assertEquals(app.getString(R.string.save_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitSheet() {
        EditActivity a = edit(2, 0);
        tap(a.findViewById(2131362010));
        // While the sheet is open, ad_container_back holds a banner, and once the sheet closes,
        // ad_container_click holds one again.
        assertEquals(View.VISIBLE, a.bs.getVisibility());
        assertEquals(1, a.ad_container_back.getChildCount());
        assertFalse(a.isFinishing());
        tap(a.findViewById(2131362000));
        assertEquals(View.GONE, a.bs.getVisibility());
        assertEquals(1, a.ad_container_click.getChildCount());
        // A system back followed by a tap on the other sheet view finishes the screen.
        a.onBackPressed();
        tap(a.findViewById(2131362005));
        assertTrue(a.isFinishing());
    }

    @Test
    public void infoShowsTheHelp() {
        EditActivity a = edit(2, 0);
        tap(a.findViewById(2131362003));
        // The dialog is looked up by its tag, and its root view must be the TextView holding
        // help_text.
        DialogFragment help = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("HelpDialogFragment");
        assertTrue(help.getDialog().isShowing());
        assertEquals(app.getString(R.string.help_text), ((TextView) help.getView()).getText().toString());
    }

    @Test
    public void retryRunsTheFailedEditAgain() {
        EditActivity a = edit(2, 1);
        // TokenHelper returns a stored token without checking it, so this one is used and the edit
        // fails.
        PrefsHelper.put(app, "key_auth", "unknown-token");
        a.btn_coloring.performClick();
        waitFor(() -> a.pb.getVisibility() == View.GONE);
        assertFalse(a.colorApplied);
        tap(a.findViewById(R.id.btn_tb_right));
        waitFor(() -> a.colorApplied);
        assertEquals(View.GONE, a.btn_retry.getVisibility());
        // Starting from 1 point and ending at 0 means only the successful run was charged.
        assertEquals(0, a.getLogSize());
    }

    @Test
    public void nothingStartsWhileProcessing() {
        EditActivity a = edit(2, 3);
        // A visible pb is enough for the screen to treat itself as busy.
        a.pb.setVisibility(View.VISIBLE);
        tap(a.findViewById(2131362008));
        assertEquals(app.getString(R.string.repair_loading_wait), ShadowToast.getTextOfLatestToast());
        // Still only the two seeded rows, so nothing was saved.
        assertEquals(2, media.rows.size());
        for (View edit : new View[]{a.btn_coloring, a.btn_size, a.btn_hd}) {
            ShadowToast.reset();
            tap(edit);
            assertEquals(app.getString(R.string.processing), ShadowToast.getTextOfLatestToast());
        }
        // mode stays 0 and all 3 points remain, so no edit began.
        assertEquals(0, a.mode);
        assertEquals(3, a.getLogSize());
    }
}
