/*
 * Drives ironSource banner, rewarded-video and interstitial loading from one shared AdManager,
 * tracking each format's state in integer fields that the listeners in this package also update.
 * When a rewarded load fails, the listener reloads while the shared retry counter is below five,
 * and otherwise switches to loading an interstitial. Opening either ad format starts a fresh
 * rewarded load. Every AdCallback notification in these classes is posted through the main-looper
 * handler, so the callback runs on the main thread whichever thread the listener event came from.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public final class AdManager {
    /**
     * Main-thread handler shared with the listeners: callback notices, the five-second banner
     * retry and the delayed interstitial retry are all posted through it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public static AdManager instance;
    // states: 1 loading, 2 failed, 3 ready, 4 idle
    public int rewardedState = 4, interstitialState = 4, retryCount = 0;
    /**
     * Set true by onAdRewarded and by an interstitial close, and cleared when a rewarded ad opens.
     */
    public boolean rewardGranted = false;

    public IronSourceBannerLayout bannerLayout;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void showBanner(Activity activity, FrameLayout layout, boolean bigSize) {
        // Only one banner is kept: any existing banner is destroyed and the container emptied
        // before a new one is created. The banner retry in BannerListener comes back through this
        // same method.
        if (bannerLayout != null) {
            IronSource.destroyBanner(bannerLayout);
            layout.removeAllViews();
        }

        // bigSize selects the RECTANGLE size; otherwise the banner uses SMART.
        if (bigSize) {
            bannerLayout = IronSource.createBanner(activity, ISBannerSize.RECTANGLE);
        } else {
            bannerLayout = IronSource.createBanner(activity, ISBannerSize.SMART);
        }
        // The listener keeps the activity, container and size so that a failed load can rebuild
        // the same banner.
        bannerLayout.setLevelPlayBannerListener(new BannerListener(this, activity, layout, bigSize));
        layout.addView(bannerLayout);
        IronSource.loadBanner(bannerLayout, "DefaultBanner");
    }

    public AdCallback callback;

    public LevelPlayRewardedVideoListener rewardedListener = new LevelPlayRewardedVideoListener() {
        @Override
        public void onAdAvailable(AdInfo adInfo) {
            Log.e("LogHelper", "激励加载成功");
            rewardedState = 3;
            retryCount = 0;
            if (callback != null) {
                handler.post(() -> callback.onStateChanged());
            }
        }

        @Override
        public void onAdUnavailable() {
            Log.e("LogHelper", "激励加载失败");
            rewardedState = 2;
            // Example: with retryCount at 4, a failure raises it to 5 and reloads. The next
            // failure finds 5 and loads an interstitial instead, and that interstitial then skips
            // its own immediate retries because the counter is already 5.
            if (retryCount < 5) {
                retryCount++;
                loadRewarded();
            } else {
                loadInterstitial(AdManager.this);
            }
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            Log.e("LogHelper", "onAdOpened");
            // Opening a rewarded ad clears the previous reward flag and preloads the next ad, so
            // the state passes through 4 straight to 1 via loadRewarded.
            rewardGranted = false;
            rewardedState = 4;
            loadRewarded();
        }

        @Override
        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            Log.e("LogHelper", "onAdShowFailed");
            // The failed ad is no longer ready: a reload tells the callback and offers a new one.
            rewardedState = 4;
            loadRewarded();
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            // The flag is set before the post, so the callback already sees it as true when it
            // runs.
            rewardGranted = true;
            Log.e("LogHelper", "onAdRewarded:" + placement.getRewardName() + "->" + placement.getRewardAmount());
            if (callback != null) {
                handler.post(() -> callback.onRewardGranted());
            }
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            Log.e("LogHelper", "onAdClosed");
            // Closing only notifies the callback; the next rewarded ad was already requested in
            // onAdOpened.
            if (callback != null) {
                handler.post(() -> callback.onClosed());
            }
        }
    };


    /**
     * Asks the SDK directly instead of relying on rewardedState. A true answer also syncs the
     * state to 3, while false leaves the state unchanged.
     */
    public boolean isRewardedAvailable() {
        boolean isDsp = IronSource.isRewardedVideoAvailable();
        if (isDsp) {
            rewardedState = 3;
            return true;
        }
        return false;
    }

    /**
     * Static so that listeners can call it with the owning manager. Each call installs a new
     * InterstitialListener before loading, and reports state 1 to the callback straight away.
     */
    public static void loadInterstitial(final AdManager adManager) {
        adManager.interstitialState = 1;
        IronSource.setLevelPlayInterstitialListener(new InterstitialListener(adManager));
        IronSource.loadInterstitial();
        if (adManager.callback != null) {
            adManager.handler.post(() -> adManager.callback.onStateChanged());

        }
    }

    public void loadRewarded() {
        rewardedState = 1;
        IronSource.loadRewardedVideo();
        if (callback != null) {
            handler.post(() -> callback.onStateChanged());
        }
    }

    /**
     * True while either format is mid-load; the failed, ready and idle states all count as not
     * loading.
     */
    public boolean isLoading() {
        return rewardedState == 1 || interstitialState == 1;
    }
}
