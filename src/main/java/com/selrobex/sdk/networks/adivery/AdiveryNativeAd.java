/*
 * Serves as a base for native ads whose subclasses supply the text, icon, image and impression or
 * click tracking. It keeps an optional list of extra ads and wraps the ad's own image in a fixed,
 * image-only MediaContent of the Google Mobile Ads type.
 */
package com.selrobex.sdk.networks.adivery;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.selrobex.sdk.NativeAd;

import java.util.List;

public abstract class AdiveryNativeAd extends NativeAd {

    /**
     * Stays null until setExtraAds is called, and getExtraAds returns this same reference, so
     * callers must handle null.
     */
    public List<AdiveryNativeAd> extraAds = null;

    public List<AdiveryNativeAd> getExtraAds(){
        return extraAds;
    }

    public MediaContent getMediaContent() {
        // A new object is built on each call, and it always reports no video, zero time and
        // duration, and no video controller.
        return new MediaContent() {

            @Override
            public float getAspectRatio() {
                // Fixed 16:9 ratio (16 / 9 ≈ 1.7778), whatever the real image's size.
                return 1.77777778f;
            }


            @Override
            public float getCurrentTime() {
                return 0;
            }

            @Override
            public float getDuration() {
                return 0;
            }


            @Override
            public Drawable getMainImage() {
                // Calls getImage each time, so the subclass's current image is returned.
                return AdiveryNativeAd.this.getImage();
            }


            @Override
            public VideoController getVideoController() {
                return null;
            }


            @Override
            public boolean hasVideoContent() {
                return false;
            }

            // Ignores the given drawable, so getMainImage keeps returning getImage.
            @Override
            public void setMainImage(Drawable mainImage) {

            }
        };
    }

    public void setExtraAds(List<AdiveryNativeAd> extraAds) {
        this.extraAds = extraAds;
    }


    public abstract void recordImpression();

    public abstract void recordClick();

    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract Drawable getIcon();

    public abstract String getDescription();

    public abstract String getAdvertiser();

    public abstract Drawable getImage();
}
