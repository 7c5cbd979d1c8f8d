/*
 * A static facade that forwards every call to one shared AdiveryManager, which getInstance creates
 * on first use. The wrappers add no state of their own, so all listeners, the user id and loaded
 * ads live in that manager. Most methods pass their arguments straight through. The banner and
 * native overloads fill in defaults: retry on error is true, and the ad count is 1. A negative
 * native ad count makes the call return without reaching the manager.
 */
package com.selrobex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

public class Adivery {
    /**
     * This field is public, so outside code can read or replace the manager, and every later
     * wrapper call then uses whatever it holds.
     */
    public static AdiveryManager instance;

    /**
     * Double-checked creation: the outer null test skips the lock once a manager exists. The inner
     * test, run under the lock on the AdiveryManager class, stops two threads that both saw null
     * from each building a manager.
     */
    public static AdiveryManager getInstance() {
        //if not initialized
        if (instance == null) {
            //synchronized
            synchronized (AdiveryManager.class) {
                //create
                if (instance == null) {
                    instance = new AdiveryManager();
                }
            }
        }
        return instance;
    }

    public static void configure(Application myApplication, String publisherKey) {
        getInstance().configure(myApplication, publisherKey);
    }

    public static void setLoggingEnabled(boolean pIsLoggingEnabled) {
        getInstance().setLoggingEnabled(pIsLoggingEnabled);
    }

    /**
     * This has the same effect as addGlobalListener, since both forward to the manager's
     * addGlobalListener.
     */
    @Deprecated
    public static void addListener(AdiveryListener pListener) {
        getInstance().addGlobalListener(pListener);
    }

    /**
     * This has the same effect as removeGlobalListener, since both reach the same manager method.
     */
    @Deprecated
    public static void removeListener(AdiveryListener pListener) {
        getInstance().removeGlobalListener(pListener);
    }

    public static void addGlobalListener(AdiveryListener pListener) {
        getInstance().addGlobalListener(pListener);
    }

    public static void removeGlobalListener(AdiveryListener pListener) {
        getInstance().removeGlobalListener(pListener);
    }

    public static void addPlacementListener(String pPlacementId, AdiveryListener pListener) {
        getInstance().addPlacementListener(pPlacementId, pListener);
    }

    public static void removePlacementListener(String pPlacementId) {
        getInstance().removePlacementListener(pPlacementId);
    }

    public static void setUserId(String pUserId) {
        getInstance().setUserId(pUserId);
    }

    public static void prepareInterstitialAd(Context pApplicationContext, String pPlacementId) {
        getInstance().prepareInterstitialAd(pApplicationContext, pPlacementId);
    }

    public static boolean isLoaded(String pPlacementId) {
        return getInstance().isLoaded(pPlacementId);
    }

    public static void showAd(String placementId) {
        getInstance().showAd(placementId);
    }

    public static void prepareAppOpenAd(Activity pActivity, String pPlacementId) {
        getInstance().prepareAppOpenAd(pActivity, pPlacementId);
    }

    public static void showAppOpenAd(Activity pActivity, String pPlacementId) {
        getInstance().showAppOpenAd(pActivity, pPlacementId);
    }

    public static void prepareRewardedAd(Context pApplicationContext, String pPlacementId) {
        getInstance().prepareRewardedAd(pApplicationContext, pPlacementId);
    }

    public static void requestBannerAd(Context pContext, String pPlacementId, BannerSize pAdSize, AdiveryBannerCallback pCallback) {
        // Without the flag, retry on error defaults to true.
        getInstance().requestBannerAd(pContext, pPlacementId, pAdSize, pCallback, true);
    }

    public static void requestBannerAd(Context pContext, String pPlacementId, BannerSize pAdSize, AdiveryBannerCallback pCallback, boolean pRetryOnError) {
        getInstance().requestBannerAd(pContext, pPlacementId, pAdSize, pCallback, pRetryOnError);
    }

    public static void requestNativeAd(Context pContext, String pPlacementId, AdiveryNativeCallback pCallback) {
        // Asks for a single ad, with retry on error turned on.
        getInstance().requestNativeAd(pContext, pPlacementId, pCallback, 1, true);
    }

    public static void requestNativeAd(Context pContext, String pPlacementId, AdiveryNativeCallback pCallback, int pAdCount) {
        // A negative count returns silently, so the manager is never called and the callback gets
        // nothing, while a count of 0 still goes through.
        if (pAdCount < 0) {
            return;
        }
        getInstance().requestNativeAd(pContext, pPlacementId, pCallback, pAdCount, true);
    }

    public static void requestNativeAd(Context pContext, String pPlacementId, AdiveryNativeCallback pCallback, int pAdCount, boolean pRetryOnError) {
        if (pAdCount < 0) {
            return;
        }
        getInstance().requestNativeAd(pContext, pPlacementId, pCallback, pAdCount, pRetryOnError);
    }

    public static void requestNativeAdInto(Context pContext, String pPlacementId, AdiveryNativeCallback pCallback, View pAdContainer) {
        // Unlike requestNativeAd, this always asks for one ad and passes retry on error as false.
        getInstance().requestNativeAdInto(pContext, pPlacementId, pCallback, pAdContainer, 1, false);
    }

    public static String getVastUrl(String placementId) {
        return getInstance().getVastUrl(placementId);
    }

    public static boolean isVastUrlReady() {
        return getInstance().isVastUrlReady();
    }
}
