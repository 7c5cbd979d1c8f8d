/*
 * Stand-in for the ad SDK's native-ad callback: the stand-in manager only ever reports onError.
 */
package com.selrobex.sdk;

public class AdiveryNativeCallback {
    public void onError(String reason) {
    }
}
