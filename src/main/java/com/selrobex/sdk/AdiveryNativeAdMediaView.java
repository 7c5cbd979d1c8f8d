/*
 * The media slot of a native ad, which defers everything to AdiveryNativeAdMediaViewBase. Content
 * comes in either as Google Mobile Ads MediaContent or as a plain Drawable. The setter returns the
 * view the base builds for it, a MediaView or an ImageView.
 */
package com.selrobex.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;

public class AdiveryNativeAdMediaView extends AdiveryNativeAdMediaViewBase {

    /**
     * The constructors follow the standard Android View signatures, so the slot can be created in
     * code or inflated from XML.
     */
    public AdiveryNativeAdMediaView(Context context) {
        super(context);
    }

    public AdiveryNativeAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdiveryNativeAdMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdiveryNativeAdMediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public MediaView setMediaContent(MediaContent content) {
        return super.setMediaContent(content);
    }

    @Override
    public ImageView setMediaImage(Drawable pImage) {
        return super.setMediaImage(pImage);
    }
}
