/*
 * Maps AdManager's shared state onto three abstract hooks for the watch panel. Subclasses
 * implement only those hooks, while the AdCallback methods read the singleton each time they are
 * called.
 */
package sun.jyc.photofix.ui;

import app.ads.AdCallback;
import app.ads.AdManager;

/**
 * Turns AdManager's reports into the watch panel's three states.
 */
public abstract class WatchAdListener implements AdCallback {
    public abstract void onRewardEarned();

    public abstract void onAdLoaded();

    public abstract void onAdLoading();

    @Override
    public void onStateChanged() {
        AdManager manager = AdManager.getInstance();
        // Loading takes priority over rewardedState; in any state other than 3, no hook is called.
        if (manager.isLoading()) {
            onAdLoading();
        } else if (manager.rewardedState == 3) {
            onAdLoaded();
        }
    }

    /**
     * The point is awarded when the rewarded ad closes, from the flag this call follows.
     */
    @Override
    public void onRewardGranted() {
    }

    @Override
    public void onClosed() {
        // A close without rewardGranted set calls no hook.
        if (AdManager.getInstance().rewardGranted) {
            onRewardEarned();
        }
    }

    /**
     * Comes when an interstitial is ready instead, or when it failed too: either way loading ends
     * and go_watch is offered again.
     */
    @Override
    public void onAdFailed() {
        onAdLoaded();
    }
}
