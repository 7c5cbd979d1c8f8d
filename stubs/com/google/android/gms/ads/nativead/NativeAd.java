/*
 * Stand-in for Google Mobile Ads' NativeAd, which is not served here: the members that AdMobNativeAd
 * reads. No ad network runs here, so nothing creates one.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import java.util.List;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getAdvertiser();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
