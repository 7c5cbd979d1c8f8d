/*
 * A callback base with empty methods, so a subclass overrides only the ad events it needs.
 */
package com.selrobex.sdk;

public class AdiveryAdListener {
    public void onAdLoaded() {
    }

    /**
     * On ad error.
     */
    public void onError(String pError) {
    }

    /**
     * On ad opened.
     */
    public void onAdShown() {
    }

    /**
     * On ad clicked.
     */
    public void onAdClicked() {
    }

    /**
     * On ad closed.
     */
    public void onAdClosed() {
    }
}
