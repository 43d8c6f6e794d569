/*
 * Reacts to ironSource interstitial events for one AdManager, updating its interstitialState and
 * retryCount and posting notices to its callback on the main-thread handler. Failed loads retry
 * after 32 seconds for error 1002, or at once while the shared counter is below five. Opening an
 * interstitial starts a rewarded load, and closing one marks the reward as granted.
 */
package app.ads;

import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

public final class InterstitialListener implements LevelPlayInterstitialListener {
    public final AdManager owner;

    public InterstitialListener(AdManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAdReady(AdInfo adInfo) {
        Log.e("LogHelper", "插屏加载成功，等待展示");
        owner.interstitialState = 3;
        owner.retryCount = 0;
        owner.handler.post(new ReadyRunnable(InterstitialListener.this));
    }

    @Override
    public void onAdLoadFailed(IronSourceError error) {
        Log.e("LogHelper", "插屏加载出错：" + error.getErrorCode() + " " + error.getErrorMessage());
        // Error 1002 takes the delayed path whatever retryCount holds, so it never reaches the
        // give-up branch and keeps retrying every 32 seconds.
        if (error.getErrorCode() == 1002) {
            owner.handler.postDelayed(() -> {
                AdManager.loadInterstitial(owner);
            }, 32000);
        } else if (owner.retryCount < 5) {
            owner.retryCount += 1;
            AdManager.loadInterstitial(owner);
        } else {
            // Give-up branch: a non-1002 failure lands here once retryCount is 5, for example
            // after the rewarded path has used up its five retries, and onAdFailed is reported.
            owner.interstitialState = 2;
            if (owner.callback != null) {
                owner.handler.post(() -> owner.callback.onAdFailed());
            }
        }
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
        Log.e("LogHelper", "插屏开始展示");
        // Showing an interstitial resets its state to idle and preloads a rewarded ad, which also
        // reports state 1 to the callback.
        owner.interstitialState = 4;
        owner.loadRewarded();
    }

    @Override
    public void onAdShowSucceeded(AdInfo adInfo) {
        Log.e("LogHelper", "onAdShowSucceeded");
    }

    @Override
    public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
        Log.e("LogHelper", "插屏展示失败");
        owner.interstitialState = 4;
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        Log.e("LogHelper", "插屏被点击");
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        Log.e("LogHelper", "插屏关闭");
        // Closing an interstitial counts as earning the reward; the flag is set before
        // ClosedRunnable reaches the callback.
        owner.rewardGranted = true;
        owner.handler.post(new ClosedRunnable(InterstitialListener.this));
    }
}
