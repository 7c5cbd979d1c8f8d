/*
 * A banner view that adds no behaviour of its own: each constructor and method calls the matching
 * one in AdiveryBannerAdViewBase, so loading and display logic lives there.
 */
package com.selrobex.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class AdiveryBannerAdView extends AdiveryBannerAdViewBase {
    /**
     * The four constructors follow the standard Android View signatures, so the view can be built
     * in code or inflated from XML with attributes and styles.
     */
    public AdiveryBannerAdView(Context context) {
        super(context);
    }

    public AdiveryBannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdiveryBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdiveryBannerAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each override below only calls super, so any change in behaviour has to be made in the base
     * class.
     */
    @Override
    public void setPlacementId(String pPlacementId) {
        super.setPlacementId(pPlacementId);
    }

    @Override
    public void setBannerSize(BannerSize pBannerSize) {
        super.setBannerSize(pBannerSize);
    }

    @Override
    public void setBannerAdListener(AdiveryAdListener pListener) {
        super.setBannerAdListener(pListener);
    }

    @Override
    public void setRetryOnError(boolean pRetryOnError) {
        super.setRetryOnError(pRetryOnError);
    }

    @Override
    public void loadAd(String pPlacementId) {
        super.loadAd(pPlacementId);
    }

    @Override
    public void loadAd() {
        super.loadAd();
    }
}
