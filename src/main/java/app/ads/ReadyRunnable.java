package app.ads;

import sun.jyc.photofix.ui.WatchAdListener;

public final class ReadyRunnable implements Runnable {
    public final InterstitialListener owner;

    public ReadyRunnable(InterstitialListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // callback must be a WatchAdListener, or the cast throws. It calls
        // onAdFailed once an interstitial is ready.
        AdCallback callback = owner.owner.callback;
        if (callback != null) {
            ((WatchAdListener) callback).onAdFailed();
        }
    }
}
