// Stand-in for the IronSource ad SDK's banner sizes.
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    /**
     * SMART is fixed at 50 here, while the SDK's smart banner is taller on tablets.
     */
    public static final ISBannerSize SMART = new ISBannerSize(50), RECTANGLE = new ISBannerSize(250);
    public final int height;

    ISBannerSize(int height) {
        this.height = height;
    }
}
