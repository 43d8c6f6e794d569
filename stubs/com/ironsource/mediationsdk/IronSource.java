// Stand-in for the IronSource ad SDK (not served): loads report on the main looper after a
// network's latency (LOAD_MILLIS), a shown
// rewarded ad opens, rewards once and closes, a banner loads into its layout. A test's own call
// to setFill makes loads fail.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public final class IronSource {
    public static final long LOAD_MILLIS = 300;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static LevelPlayRewardedVideoListener rewardedListener;
    private static LevelPlayInterstitialListener interstitialListener;
    private static boolean rewardedFill = true, interstitialFill = true, bannerFill = true;
    private static boolean rewardedReady, interstitialReady;
    private static String appKey;

    /** Whether the next loads of each format find an ad; also drops any loaded ad. */
    public static void setFill(boolean rewarded, boolean interstitial, boolean banner) {
        rewardedFill = rewarded;
        interstitialFill = interstitial;
        bannerFill = banner;
        rewardedReady = interstitialReady = false;
    }

    public static void init(Activity activity, String key) {
        appKey = key;
        Log.i("IronSource", "init " + key);
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadRewardedVideo() {
        main.postDelayed(() -> {
            rewardedReady = rewardedFill && appKey != null;
            if (rewardedListener == null) return;
            if (rewardedReady) rewardedListener.onAdAvailable(new AdInfo());
            else rewardedListener.onAdUnavailable();
        }, LOAD_MILLIS);
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedReady;
    }

    public static void showRewardedVideo(String placement) {
        final LevelPlayRewardedVideoListener listener = rewardedListener;
        if (listener == null) return;
        if (!rewardedReady) {
            listener.onAdShowFailed(new IronSourceError(509, "No ads to show"), new AdInfo());
            return;
        }
        rewardedReady = false;
        main.post(() -> {
            AdInfo info = new AdInfo();
            listener.onAdOpened(info);
            listener.onAdRewarded(new Placement("point", 1), info);
            listener.onAdClosed(info);
        });
    }

    public static void loadInterstitial() {
        main.postDelayed(() -> {
            interstitialReady = interstitialFill && appKey != null;
            if (interstitialListener == null) return;
            if (interstitialReady) interstitialListener.onAdReady(new AdInfo());
            else interstitialListener.onAdLoadFailed(new IronSourceError(509, "No fill"));
        }, LOAD_MILLIS);
    }

    public static void showInterstitial(String placement) {
        final LevelPlayInterstitialListener listener = interstitialListener;
        if (listener == null) return;
        if (!interstitialReady) {
            listener.onAdShowFailed(new IronSourceError(509, "No ads to show"), new AdInfo());
            return;
        }
        interstitialReady = false;
        main.post(() -> {
            AdInfo info = new AdInfo();
            listener.onAdOpened(info);
            listener.onAdShowSucceeded(info);
            listener.onAdClosed(info);
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placement) {
        main.postDelayed(() -> {
            if (banner.isDestroyed() || banner.listener == null) return;
            if (bannerFill && appKey != null) {
                TextView ad = new TextView(banner.getContext());
                ad.setText("Ad " + banner.size.height + "dp");
                ad.setBackgroundColor(0xFFFFF59D);
                banner.addView(ad);
                banner.listener.onAdLoaded(new AdInfo());
            } else {
                banner.listener.onAdLoadFailed(new IronSourceError(606, "No fill"));
            }
        }, LOAD_MILLIS);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.destroyed = true;
        banner.removeAllViews();
    }

    /**
     * Empty here, so nothing happens on resume, unlike the SDK, which uses this call to track the
     * activity's lifecycle.
     */
    public static void onResume(Activity activity) {
    }

    /**
     * Empty here, so nothing happens on pause, unlike the SDK, which uses this call to track the
     * activity's lifecycle.
     */
    public static void onPause(Activity activity) {
    }
}
