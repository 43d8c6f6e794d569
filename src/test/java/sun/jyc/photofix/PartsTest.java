/*
 * Calls three helpers directly rather than through a screen. It checks OutcomeRequest's JSON body
 * for two request kinds and ImageLoader's singleton loading a picker photo into views. It also
 * checks PrefsHelper storing values and reading them back by the type of the default.
 */
package sun.jyc.photofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ironsource.environment.c.a_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

import app.ads.ImageLoader;
import app.ads.PrefsHelper;
import app.outcome.OutcomeRequest;
import sun.jyc.photofix.ui.MainActivity;

/** The parts other code calls: the ad-outcome payload, the picker's image engine, preferences. */
public class PartsTest extends AppTest {

    @Test
    public void thePayloadHoldsTheCappingInfoAndTheEvents() throws Exception {
        // The second entry's text is not JSON and the third's is null; the test expects the first
        // and third to be sent and the second to be dropped.
        ArrayList<a_2> events = new ArrayList<>(Arrays.asList(new a_2(1, 100L, "{\"ad\":\"x\",\"eventId\":9}"),
                new a_2(2, 200L, "not json"), new a_2(3, 300L, null)));
        // The object passed in is merged at the top level, so "cap" sits beside the timestamp and
        // the events.
        JSONObject body = new JSONObject(new OutcomeRequest(1).buildPayload(events, new JSONObject("{\"cap\":5}")));
        assertEquals(5, body.getInt("cap"));
        assertTrue(body.getLong("timestamp") > 0);
        JSONArray sent = body.getJSONArray("events");
        assertEquals(2, sent.length());
        assertEquals("x", sent.getJSONObject(0).getString("ad"));
        // The entry's first number, 1, replaces the eventId of 9 from its JSON, and its 100
        // becomes the timestamp.
        assertEquals(1, sent.getJSONObject(0).getInt("eventId"));
        assertEquals(100L, sent.getJSONObject(0).getLong("timestamp"));
        assertEquals(3, sent.getJSONObject(1).getInt("eventId"));

        JSONObject interstitial = new JSONObject(new OutcomeRequest(2).buildPayload(events, null));
        // Kind 2 sends the same two entries under InterstitialEvents, and with null in place of
        // the extra object the body has only two keys.
        assertEquals(2, interstitial.getJSONArray("InterstitialEvents").length());
        assertFalse(interstitial.has("events"));
        assertEquals(2, interstitial.length());
    }

    private static Bitmap loaded(ImageView view) {
        // Loading finishes later, so this waits for a drawable; the cast throws if anything other
        // than a BitmapDrawable is set.
        waitFor(() -> view.getDrawable() != null);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void theImageEngineLoadsCroppedThumbnailsAndSizedImages() {
        String photo = "content://media/external/images/media/2"; // 800x600
        ImageView thumbnail = new ImageView(launcher), sized = new ImageView(launcher);
        ImageLoader.Holder.INSTANCE.loadGridImage(launcher, photo, thumbnail);
        // An 800x600 source gives a 200x200 grid thumbnail, so the thumbnail is cut square.
        assertEquals(200, loaded(thumbnail).getWidth());
        assertEquals(200, loaded(thumbnail).getHeight());
        ImageLoader.Holder.INSTANCE.loadImage(launcher, sized, photo, 400, 100);
        // With a 400x100 target only the height, 100, is checked.
        assertEquals(100, loaded(sized).getHeight());

        // Glide refuses a destroyed activity: the engine must not ask it
        MainActivity gone = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
        ImageView late = new ImageView(launcher);
        ImageLoader.Holder.INSTANCE.loadGridImage(gone, photo, late);
        ImageLoader.Holder.INSTANCE.loadImage(gone, late, photo, 400, 100);
        // Neither call may set a drawable or throw when given the destroyed activity.
        assertNull(late.getDrawable());
    }

    @Test
    public void preferencesReadBackTheirTypeOrTheDefault() {
        Object[] values = {"text", 7, true, 1.5f, 9L};
        for (Object value : values) {
            PrefsHelper.put(app, "key" + value, value);
            // The default's type selects how the value is read, for example 7 is read back with an
            // Integer default.
            assertEquals(value, PrefsHelper.get(app, "key" + value, value instanceof String ? "" : value));
        }
        // Text stored under a key and read with an Integer default gives the default, 7, rather
        // than failing.
        assertEquals(7, PrefsHelper.get(app, "keytext", 7));
        assertEquals("default", PrefsHelper.get(app, "key7", "default"));
        // A missing key with a null default gives null.
        assertNull(PrefsHelper.get(app, "missing", null));
    }
}
