// Stand-in for the Google Mobile Ads banner size: a width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored banner as wide as asked, with the standard 50 dp banner height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int width) {
        // Fixed here; the real adaptive height varies by device.
        return new AdSize(width, 50);
    }
}
