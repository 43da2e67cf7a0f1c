/*
 * Stand-in for Google Mobile Ads (not served): keeps the app's ad calls running; no ad ever
 * loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A banner as wide as asked, 50 dp high. */
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is always 50 here, while the SDK works out an adaptive height for the device
        // and width.
        return new AdSize(width, 50);
    }
}
