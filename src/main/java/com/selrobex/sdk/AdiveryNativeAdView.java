/*
 * A native ad container that defers every constructor and method to AdiveryNativeAdViewBase. It
 * adds no state or logic, so placement, layout, listener and loading behaviour all come from the
 * base.
 */
package com.selrobex.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class AdiveryNativeAdView extends AdiveryNativeAdViewBase {

    /**
     * The constructors follow the standard Android View signatures, so the view can be built in
     * code or declared in an XML layout.
     */
    public AdiveryNativeAdView(Context context) {
        super(context);
    }

    public AdiveryNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdiveryNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdiveryNativeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setPlacementId(String pPlacementId) {
        super.setPlacementId(pPlacementId);
    }

    /**
     * The ad layout can be given as a layout resource id, or as a ViewGroup that is already built
     * through the overload below. Both only forward to the base.
     */
    @Override
    public void setNativeAdLayout(int pLayout) {
        super.setNativeAdLayout(pLayout);
    }

    @Override
    public void setNativeAdLayout(ViewGroup pLayoutView) {
        super.setNativeAdLayout(pLayoutView);
    }

    @Override
    public void setListener(AdiveryAdListener pListener) {
        super.setListener(pListener);
    }

    @Override
    public void loadAd(String placementId) {
        super.loadAd(placementId);
    }

    @Override
    public void loadAd() {
        super.loadAd();
    }
}
