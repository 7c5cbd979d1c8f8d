/*
 * Stand-in for the ad SDK's native-ad view: an empty frame in which no ad is ever loaded; loadAd
 * tells the listener onError.
 */
package com.selrobex.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Setters only store their values; the layout given by resource id is inflated with no parent, is
 * never added to this frame, and loadAd reports the error through listener alone.
 */
public class AdiveryNativeAdViewBase extends FrameLayout {
    String placementId;
    ViewGroup nativeAdLayout;
    AdiveryAdListener listener = new AdiveryAdListener();

    public AdiveryNativeAdViewBase(Context context) {
        super(context);
    }

    public AdiveryNativeAdViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdiveryNativeAdViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdiveryNativeAdViewBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPlacementId(String pPlacementId) {
        placementId = pPlacementId;
    }

    public void setNativeAdLayout(int pLayout) {
        setNativeAdLayout((ViewGroup) inflate(getContext(), pLayout, null));
    }

    public void setNativeAdLayout(ViewGroup pLayoutView) {
        nativeAdLayout = pLayoutView;
    }

    public void setListener(AdiveryAdListener pListener) {
        listener = pListener;
    }

    public void loadAd(String pPlacementId) {
        placementId = pPlacementId;
        loadAd();
    }

    public void loadAd() {
        listener.onError(AdiveryManager.NO_AD);
    }
}
