/*
 * Runs a banner retry on the handler by calling showBanner again with the activity, container and
 * size that the failed banner's listener kept.
 */
package app.ads;

public final class RetryBannerRunnable implements Runnable {
    public final BannerListener listener;

    public RetryBannerRunnable(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adManager.showBanner(listener.activity, listener.layout, listener.rectangle);
    }
}
