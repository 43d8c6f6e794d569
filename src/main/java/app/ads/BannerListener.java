/*
 * Handles ironSource banner events for a banner created by AdManager.showBanner. After a failed
 * load it waits five seconds, then rebuilds the banner with the same activity, container and size.
 * The other events only log or do nothing.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public final class BannerListener implements LevelPlayBannerListener {
    public final AdManager adManager;
    public final Activity activity;
    public final FrameLayout layout;
    /**
     * True when the banner was created with the rectangle size; this value is passed back to
     * showBanner on a retry.
     */
    public final boolean rectangle;

    public BannerListener(AdManager adManager, Activity activity, FrameLayout layout, boolean rectangle) {
        this.adManager = adManager;
        this.activity = activity;
        this.layout = layout;
        this.rectangle = rectangle;
    }

    @Override
    public void onAdLoaded(AdInfo adInfo) {
        Log.e("LogHelper", "IS onAdLoaded");
    }

    @Override
    public void onAdLoadFailed(final IronSourceError ironSourceError) {
        Log.e("LogHelper", "IS onAdLoadFailed" + ironSourceError.getErrorCode() + ":" + ironSourceError.getErrorMessage());
        // The retry is scheduled only while the activity is not destroyed, so no new banner is
        // queued for a finished screen.
        if (!activity.isDestroyed()) {
            adManager.handler.postDelayed(new RetryBannerRunnable(this), 5000);
        }
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {

    }

    @Override
    public void onAdLeftApplication(AdInfo adInfo) {

    }

    @Override
    public void onAdScreenPresented(AdInfo adInfo) {

    }

    @Override
    public void onAdScreenDismissed(AdInfo adInfo) {

    }
}
