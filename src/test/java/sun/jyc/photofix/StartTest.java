package sun.jyc.photofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.utils.DoubleUtils;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import sun.jyc.photofix.ui.EditActivity;

public class StartTest extends AppTest {

    @Test
    public void pickedPhotoOpensTheEditScreen() throws Exception {
        EditActivity edit = pick(1);
        Bitmap shown = ((BitmapDrawable) edit.iv_ori.getDrawable()).getBitmap();
        assertEquals(1080, Math.max(shown.getWidth(), shown.getHeight()));
        assertTrue(edit.photoFile.length() > 0);
        assertEquals(app.getString(R.string.my_points) + " 0", edit.my_point.getText().toString());
    }

    @Test
    public void closedPickerOpensNothing() throws Exception {
        ActivityController<Activity> picker = openPicker();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.get().findViewById(R.id.ps_iv_left_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.get().isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
