/*
 * Stand-in for the ad SDK's banner callback: the stand-in manager only ever reports onError.
 */
package com.selrobex.sdk;

public class AdiveryBannerCallback {
    public void onError(String reason) {
    }
}
