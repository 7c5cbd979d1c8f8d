/*
 * Stand-in for the ad SDK's native-ad media slot: a frame that shows the content it is given, in a
 * MediaView or an ImageView.
 */
package com.selrobex.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.MediaView;

/**
 * Each setter builds a new MediaView or ImageView, removes whatever child the frame held, adds the
 * new view and returns it, so only the latest content stays shown.
 */
public class AdiveryNativeAdMediaViewBase extends FrameLayout {

    public AdiveryNativeAdMediaViewBase(Context context) {
        super(context);
    }

    public AdiveryNativeAdMediaViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdiveryNativeAdMediaViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdiveryNativeAdMediaViewBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MediaView setMediaContent(MediaContent content) {
        MediaView view = new MediaView(getContext());
        view.setMediaContent(content);
        removeAllViews();
        addView(view);
        return view;
    }

    public ImageView setMediaImage(Drawable pImage) {
        ImageView view = new ImageView(getContext());
        view.setImageDrawable(pImage);
        removeAllViews();
        addView(view);
        return view;
    }
}
