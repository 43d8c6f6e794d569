/*
 * Four notices AdManager sends the screen: state, reward, close and failure.
 */
package app.ads;

/**
 * What AdManager reports to the screen. Every call is posted to the main looper.
 */
public interface AdCallback {
    void onStateChanged();

    void onRewardGranted();

    void onClosed();

    void onAdFailed();
}
