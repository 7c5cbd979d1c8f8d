/*
 * Stand-in for the ad SDK's native-ad base: the six properties that AdiveryNativeAd and
 * AdMobNativeAd override. No ad network runs here, so nothing creates one.
 */
package com.selrobex.sdk

import android.graphics.drawable.Drawable

abstract class NativeAd {
    abstract val headline: String?
    abstract val description: String?
    abstract val advertiser: String?
    abstract val callToAction: String?
    abstract val icon: Drawable?
    abstract val image: Drawable?
}
