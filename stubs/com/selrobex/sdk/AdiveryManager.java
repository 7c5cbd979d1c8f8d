/*
 * Stand-in for the ad SDK's manager, the service behind the Adivery facade: no ad network is
 * reached here, so no ad is ever loaded. isLoaded answers false, a banner or native request tells
 * its callback onError, and every other call does nothing.
 */
package com.selrobex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

public class AdiveryManager {
    static final String NO_AD = "no ad is available";

    public void configure(Application application, String publisherKey) {
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
    }

    public void addGlobalListener(AdiveryListener listener) {
    }

    public void removeGlobalListener(AdiveryListener listener) {
    }

    public void addPlacementListener(String placementId, AdiveryListener listener) {
    }

    public void removePlacementListener(String placementId) {
    }

    public void setUserId(String userId) {
    }

    public void prepareInterstitialAd(Context context, String placementId) {
    }

    public boolean isLoaded(String placementId) {
        return false;
    }

    public void showAd(String placementId) {
    }

    public void prepareAppOpenAd(Activity activity, String placementId) {
    }

    public void showAppOpenAd(Activity activity, String placementId) {
    }

    public void prepareRewardedAd(Context context, String placementId) {
    }

    public void requestBannerAd(Context context, String placementId, BannerSize size, AdiveryBannerCallback callback, boolean retryOnError) {
        callback.onError(NO_AD);
    }

    public void requestNativeAd(Context context, String placementId, AdiveryNativeCallback callback, int count, boolean retryOnError) {
        callback.onError(NO_AD);
    }

    public void requestNativeAdInto(Context context, String placementId, AdiveryNativeCallback callback, View container, int count, boolean retryOnError) {
        callback.onError(NO_AD);
    }

    public String getVastUrl(String placementId) {
        return null;
    }

    public boolean isVastUrlReady() {
        return false;
    }
}
