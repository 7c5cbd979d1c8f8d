/*
 * Stand-in for Google Mobile Ads' MediaView, which is not served here: a plain view that holds the
 * media content it is given.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private MediaContent mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent mediaContent) {
        this.mediaContent = mediaContent;
    }

}
