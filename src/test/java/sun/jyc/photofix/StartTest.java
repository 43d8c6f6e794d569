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

    private ActivityController<Activity> openPicker() throws Exception {
        // the picker ignores a tap within 600 ms of the last one, which it keeps across tests
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.findViewById(R.id.btn_pick).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> picker = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(picker, intent).setup();
    }

    private static RecyclerView grid(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pickedPhotoOpensTheEditScreen() throws Exception {
        ActivityController<Activity> picker = openPicker();
        View root = picker.get().getWindow().getDecorView();
        // the camera tile, then the two photos, the 1600x1200 one first
        waitFor(() -> grid(root) != null && grid(root).getChildCount() == 3);
        RecyclerView grid = grid(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.getChildAt(1).performClick();
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        waitFor(() -> edit.bitmap != null);
        Bitmap shown = ((BitmapDrawable) edit.iv_ori.getDrawable()).getBitmap();
        assertEquals(1080, Math.max(shown.getWidth(), shown.getHeight()));
        assertTrue(edit.photoFile.length() > 0);
        assertEquals(app.getString(R.string.my_points) + " 0", edit.my_point.getText().toString());
    }

    @Test
    public void closedPickerOpensNothing() throws Exception {
        ActivityController<Activity> picker = openPicker();
        View root = picker.get().getWindow().getDecorView();
        waitFor(() -> grid(root) != null && grid(root).getChildCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.get().findViewById(R.id.ps_iv_left_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picker.get().isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
