/*
 * Runs the start of the app. pick goes through the launcher's picker into the edit screen, and
 * openPicker leaves the picker open so that its setup and its back button can be checked.
 */
package sun.jyc.photofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ads.ImageLoader;
import sun.jyc.photofix.ui.EditActivity;

/** The start: the launcher's picker opens the edit screen on the picked photo. */
public class StartTest extends AppTest {

    @Test
    public void pickedPhotoOpensTheEditScreen() throws Exception {
        EditActivity edit = pick(1);
        Bitmap shown = ((BitmapDrawable) edit.iv_ori.getDrawable()).getBitmap();
        // The 1600x1200 photo is scaled down until its longer side is 1080.
        assertEquals(1080, Math.max(shown.getWidth(), shown.getHeight()));
        // photoFile already holds data when the screen opens.
        assertTrue(edit.photoFile.length() > 0);
        // The label is the my_points text followed by a space and 0.
        assertEquals(app.getString(R.string.my_points) + " 0", edit.my_point.getText().toString());
    }

    @Test
    public void thePickerUsesTheAppsEngineAndClosedOpensNothing() throws Exception {
        ActivityController<Activity> picker = openPicker();
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        // The picker must hold the app's single engine instance, not a copy of it.
        assertSame(ImageLoader.Holder.INSTANCE, config.imageEngine);
        assertEquals(R.anim.ps_anim_enter, config.selectorStyle.getWindowAnimationStyle().activityEnterAnimation);
        // A second of main-looper time lets the picker finish opening before its back button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.get().findViewById(R.id.ps_iv_left_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.get().isFinishing());
        // Closing with back starts nothing: the launcher has no started activity queued.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
