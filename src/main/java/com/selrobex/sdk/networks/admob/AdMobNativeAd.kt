/*
 * Wraps a Google native ad as the SDK's NativeAd, copying its text fields and icon once at
 * construction and keeping its first image; subclasses supply impression recording.
 */
package com.selrobex.sdk.networks.admob

import android.graphics.drawable.Drawable

import com.selrobex.sdk.NativeAd

internal abstract class AdMobNativeAd(val nativeAd: com.google.android.gms.ads.nativead.NativeAd
) : NativeAd() {

    final override val headline: String? = nativeAd.headline
    final override val description: String? = nativeAd.body
    final override val advertiser: String? = nativeAd.advertiser
    final override val callToAction: String? = nativeAd.callToAction
    /**
     * Null when the ad has no icon.
     */
    final override val icon: Drawable? = nativeAd.icon?.drawable
    final override var image: Drawable? = null

    init {
        val images = nativeAd.images
        // Image stays null when the ad has no images.
        if (images != null && images.size > 0) {
            image = images[0].drawable
        }
    }

    abstract fun recordImpression()
}
