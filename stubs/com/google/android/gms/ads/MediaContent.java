/*
 * Stand-in for Google Mobile Ads' MediaContent, which is not served here: the members that
 * AdiveryNativeAd implements.
 */
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public interface MediaContent {
    float getAspectRatio();

    float getCurrentTime();

    float getDuration();

    Drawable getMainImage();

    VideoController getVideoController();

    boolean hasVideoContent();

    void setMainImage(Drawable mainImage);
}
