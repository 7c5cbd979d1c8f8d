/*
 * Stand-in for Google Mobile Ads' AdSize, which is not served here: only the members that
 * BannerSize uses. No ad is ever shown through it.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
