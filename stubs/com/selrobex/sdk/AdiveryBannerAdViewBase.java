/*
 * Stand-in for the ad SDK's banner view: an empty frame in which no ad is ever loaded; loadAd tells
 * the listener onError.
 */
package com.selrobex.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Setters only store placement, size, listener and retry flag; loadAd(String) also stores the id,
 * and neither loadAd reads any of them except listener, which starts non-null.
 */
public class AdiveryBannerAdViewBase extends FrameLayout {
    String placementId;
    BannerSize bannerSize = BannerSize.BANNER;
    AdiveryAdListener listener = new AdiveryAdListener();
    boolean retryOnError = true;

    public AdiveryBannerAdViewBase(Context context) {
        super(context);
    }

    public AdiveryBannerAdViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdiveryBannerAdViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdiveryBannerAdViewBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPlacementId(String pPlacementId) {
        placementId = pPlacementId;
    }

    public void setBannerSize(BannerSize pBannerSize) {
        bannerSize = pBannerSize;
    }

    public void setBannerAdListener(AdiveryAdListener pListener) {
        listener = pListener;
    }

    public void setRetryOnError(boolean pRetryOnError) {
        retryOnError = pRetryOnError;
    }

    public void loadAd(String pPlacementId) {
        placementId = pPlacementId;
        loadAd();
    }

    public void loadAd() {
        listener.onError(AdiveryManager.NO_AD);
    }
}
