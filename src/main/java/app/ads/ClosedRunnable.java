package app.ads;

import sun.jyc.photofix.ui.WatchAdListener;

public final class ClosedRunnable implements Runnable {
    public final InterstitialListener owner;

    public ClosedRunnable(InterstitialListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // callback must be a WatchAdListener, or the cast throws. It calls
        // onRewardEarned after the interstitial closes.
        AdCallback callback = owner.owner.callback;
        if (callback != null) {
            ((WatchAdListener) callback).onRewardEarned();
        }
    }
}
