/*
 * A listener base whose methods are all empty, covering log messages and the loaded, shown, closed
 * and clicked events of interstitial, rewarded and app-open ads, each keyed by placement id. A
 * subclass overrides only what it needs.
 */
package com.selrobex.sdk;

public class AdiveryListener {
    public void log(String tag, String message) {
    }

    public void onInterstitialAdLoaded(String pPlacementId) {
    }

    public void onInterstitialAdShown(String pPlacementId) {
    }

    public void onInterstitialAdClosed(String pPlacementId) {
    }

    public void onInterstitialAdClicked(String pPlacementId) {
    }

    public void onRewardedAdLoaded(String pPlacementId) {
    }

    public void onRewardedAdShown(String pPlacementId) {
    }

    public void onRewardedAdClosed(String pPlacementId, boolean isCompleted) {
    }

    public void onRewardedAdClicked(String pPlacementId) {
    }

    public void onAppOpenAdLoaded(String pPlacementId) {
    }

    public void onAppOpenAdShown(String pPlacementId) {
    }

    public void onAppOpenAdClosed(String pPlacementId) {
    }

    public void onAppOpenAdClicked(String pPlacementId) {
    }
}
