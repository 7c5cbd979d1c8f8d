/*
 * Banner dimensions, with preset sizes and a conversion to a Google Mobile Ads AdSize.
 */
package com.selrobex.sdk;

import com.google.android.gms.ads.AdSize;

public class BannerSize {
    public static final BannerSize BANNER = new BannerSize(320, 50);
    public static final BannerSize LARGE_BANNER = new BannerSize(320, 100);
    public static final BannerSize MEDIUM_RECTANGLE = new BannerSize(300, 250);
    /**
     * FULL and SMART are negative markers rather than pixel sizes. SMART_BANNER pairs them as
     * width -1 and height -2.
     */
    public static final int FULL = -1;
    public static final int SMART = -2;
    public static final BannerSize SMART_BANNER = new BannerSize(FULL, SMART);

    public final int width;
    public final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public AdSize toAdSize() {
        // Returns null when the AdSize class cannot be loaded, so callers must handle a null
        // result.
        try {
            Class.forName("com.google.android.gms.ads.AdSize");
        } catch (ClassNotFoundException e) {
            return null;
        }

        // This is an identity check, so only the SMART_BANNER constant maps to
        // AdSize.SMART_BANNER. A separate new BannerSize(FULL, SMART) falls through and passes -1
        // and -2 to the AdSize constructor.
        if (this == BannerSize.SMART_BANNER) {
            return AdSize.SMART_BANNER;
        } else
            return new AdSize(width, height);
    }
}
