/*
 * Drives AdManager through the edit screen's views, with IronSource.setFill switching which ad
 * kinds fill, in the order rewarded, interstitial, banner, as the tests' own settings show. Most
 * steps use tap; performClick with a plain idle is used where a test must see state before a load
 * finishes.
 */
package sun.jyc.photofix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.ads.AdManager;
import sun.jyc.photofix.ui.EditActivity;

/** Points from rewarded ads, the interstitial fallback and banners, against the ad stand-in. */
public class AdsTest extends AppTest {

    /**
     * Opens the panel from my_point and checks that it offers go_watch before watching, so a
     * missing panel fails here rather than as a wrong count.
     */
    private static void watchAd(EditActivity a) {
        tap(a.my_point);
        assertEquals(View.VISIBLE, a.watch_tips.getVisibility());
        assertEquals(View.VISIBLE, a.btn_go_watch.getVisibility());
        tap(a.btn_go_watch);
    }

    @Test
    public void aWatchedAdEarnsAPointThatStays() {
        EditActivity a = edit(2, 0);
        // From 0 points, one watched ad gives 1, shown on both point labels.
        watchAd(a);
        assertEquals(View.GONE, a.watch_tips.getVisibility());
        assertEquals("Points: 1", a.my_point.getText().toString());
        assertEquals("Points: 1", a.my_point2.getText().toString());

        // the next ad loads as the watched one opens: while it loads the panel says so
        a.btn_go_watch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.my_point.performClick();
        assertEquals(View.VISIBLE, a.watch_tips.getVisibility());
        assertEquals(View.GONE, a.btn_go_watch.getVisibility());
        assertEquals(app.getString(R.string.ad_loading), a.watch_tips3.getText().toString());
        // One second completes that load and go_watch returns; the two watches give 2 points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, a.btn_go_watch.getVisibility());
        assertEquals(2, a.getLogSize());

        // A new activity built from the same intent reads the count back from preferences.
        EditActivity again = Robolectric.buildActivity(EditActivity.class, a.getIntent()).setup().get();
        assertEquals("Points: 2", again.my_point.getText().toString());
    }

    @Test
    public void withoutPointsAnEditAsksForAnAdFirst() {
        EditActivity a = edit(2, 0);
        // With 0 points, coloring opens the panel and starts nothing, so pb stays GONE.
        tap(a.btn_coloring);
        assertEquals(View.VISIBLE, a.watch_tips.getVisibility());
        assertEquals(View.GONE, a.pb.getVisibility());
        tap(a.btn_go_watch);
        // The coloring spends the earned point, ending at 0.
        tap(a.btn_coloring);
        waitFor(() -> a.colorApplied);
        assertEquals(0, a.getLogSize());
    }

    @Test
    public void withoutRewardedAdsTheInterstitialStandsIn() {
        IronSource.setFill(false, true, true);
        EditActivity a = edit(2, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AdManager manager = AdManager.getInstance();
        // The test expects interstitialState 3 with no retries counted after three seconds.
        assertEquals(3, manager.interstitialState);
        assertEquals(0, manager.retryCount);
        tap(a.my_point);
        assertEquals(View.VISIBLE, a.btn_go_watch.getVisibility());
        tap(a.btn_go_watch);
        assertEquals(1, a.getLogSize());
        assertEquals(View.GONE, a.watch_tips.getVisibility());

        // the interstitial fails too: the failure is reported and loading ends
        IronSource.setFill(false, false, true);
        tap(a.my_point);
        // The test expects interstitialState 2 here, and pb_watch INVISIBLE rather than GONE.
        assertEquals(2, manager.interstitialState);
        assertFalse(manager.isLoading());
        assertEquals(View.INVISIBLE, a.pb_watch.getVisibility());
    }

    @Test
    public void reloadOnlyWhenNoAdIsReadyAndDismissHides() {
        EditActivity a = edit(2, 0);
        AdManager manager = AdManager.getInstance();
        tap(a.my_point);
        a.findViewById(2131362539).performClick();
        // With an ad ready, clicking this view leaves rewardedState at 3, so no reload starts.
        assertEquals(3, manager.rewardedState);
        shadowOf(Looper.getMainLooper()).idle();
        IronSource.setFill(true, true, true); // the loaded ad is gone
        a.findViewById(2131362539).performClick();
        // With the ad gone, the same click starts a load at state 1, which is back at 3 a second
        // later.
        assertEquals(1, manager.rewardedState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, manager.rewardedState);
        tap(a.findViewById(2131362538));
        assertEquals(View.GONE, a.watch_tips.getVisibility());
    }

    @Test
    public void aFailedBannerIsRebuiltIn5s() {
        EditActivity a = edit(2, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The screen's banner loads within a second: one layout holding one child.
        assertEquals(1, a.ad_container_click.getChildCount());
        assertEquals(1, ((IronSourceBannerLayout) a.ad_container_click.getChildAt(0)).getChildCount());

        IronSource.setFill(true, true, false);
        a.findViewById(2131362010).performClick(); // back: a large banner in the exit sheet, which fails
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        IronSourceBannerLayout failed = AdManager.getInstance().bannerLayout;
        IronSource.setFill(true, true, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        IronSourceBannerLayout rebuilt = AdManager.getInstance().bannerLayout;
        // Five seconds after the failure, a new layout replaces the failed one, which is
        // destroyed, and the new one fills ad_container_back with its ad.
        assertNotSame(failed, rebuilt);
        assertTrue(failed.isDestroyed());
        assertEquals(1, a.ad_container_back.getChildCount());
        assertEquals(rebuilt, a.ad_container_back.getChildAt(0));
        assertEquals(1, rebuilt.getChildCount());
    }
}
