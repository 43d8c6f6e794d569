/*
 * Base for the app's Robolectric tests: each test resets the AdManager singleton and ad fill,
 * installs a MediaStoreProvider and builds the launcher. The helpers drive the main looper by
 * hand, tap by a fixed 3 s and waitFor in 10 ms steps, so that async loads and ad callbacks
 * complete before the asserts run.
 */
package sun.jyc.photofix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import app.ads.PrefsHelper;
import sun.jyc.photofix.ui.EditActivity;
import sun.jyc.photofix.ui.MainActivity;

/**
 * Starts each test as a new install with a media store of two photos; the edit screen is opened
 * from the launcher, as a picked photo opens it.
 */
@RunWith(SunPackageTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected Application app;
    protected MediaStoreProvider media;
    protected MainActivity launcher;
    protected ActivityController<EditActivity> editor;

    @Before
    public void newInstall() {
        app = RuntimeEnvironment.getApplication();
        // The static instance survives between tests in one JVM, so clearing it gives each test a
        // fresh manager.
        AdManager.instance = null;
        IronSource.setFill(true, true, true);
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Both permissions are granted because the permission for reading images differs by
        // Android version.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Building the launcher runs MainActivity.onCreate, which starts the ad SDK with
        // AdManager's listener.
        launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** ButterKnife takes no click until its posted re-enable has run: run it before the looper is reset. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then 3 s of the main looper's clock for what it starts: ad loads, retries, shows. */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Taps the launcher's pick button and opens the picker it starts, once its grid shows. */
    protected ActivityController<Activity> openPicker() throws Exception {
        // the picker ignores a tap within 600 ms of the last one, which it keeps across tests
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.findViewById(R.id.btn_pick).performClick();
        // Takes the intent the pick button started and loads its class by name, then builds that
        // activity.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> picker = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(picker, intent).setup();
        // the camera tile, then the two photos, the 1600x1200 one first
        waitFor(() -> grid(controller.get().getWindow().getDecorView()) != null
                && grid(controller.get().getWindow().getDecorView()).getChildCount() == 3);
        return controller;
    }

    /** Picks the photo at the grid's child index and opens the edit screen that it starts. */
    protected EditActivity pick(int child) throws Exception {
        // Child 0 is the camera tile, so pick(1) opens the 1600x1200 photo and pick(2) the 800x600
        // one.
        RecyclerView grid = grid(openPicker().get().getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.getChildAt(child).performClick();
        // With direct return, the picker hands back its result at once and MainActivity starts the
        // edit screen, so the test waits for that intent.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Setup returns before the photo reaches bitmap, so callers get a screen with its image
        // loaded.
        waitFor(() -> edit.bitmap != null);
        return edit;
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when none is
     * found.
     */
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

    /** Opens the edit screen on photo number index (1 is 1600x1200, 2 is 800x600) with points stored. */
    protected EditActivity edit(int index, int points) {
        // Stored before the screen is built, so the screen sees this count from the start.
        PrefsHelper.put(app, "points", points);
        EditActivity.start(launcher, Uri.parse("content://media/external/images/media/" + index));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // editor keeps the controller so a test can drive the lifecycle, as BillingTest does when
        // it destroys the screen.
        editor = Robolectric.buildActivity(EditActivity.class, intent).setup();
        EditActivity activity = editor.get();
        waitFor(() -> activity.bitmap != null);
        return activity;
    }

    /** Runs the main looper, its clock 10 ms a step, until condition holds, for at most 20 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, and each loop sleeps 10 ms of real time so background
        // threads can run, giving at most about 2000 steps.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The looper clock advances 10 ms per step, so posted delays come due as polling goes
            // on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an exception instead of looping on.
                throw new IllegalStateException(e);
            }
        }
    }
}
