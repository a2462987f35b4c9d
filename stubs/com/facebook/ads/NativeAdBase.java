/*
 * Stand-in for the ad network's SDK: not the real service. It answers with local ads whose texts
 * come from the placement id and number, so that the app's ad code runs.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The texts that native ads and native banners share, made from the placement id and number.
 */
public abstract class NativeAdBase implements Ad {
    protected final String placementId;
    protected final int number;
    private NativeAdListener listener;

    NativeAdBase(String placementId, int number) {
        this.placementId = placementId;
        this.number = number;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers onAdLoaded later on the main thread, never inside this call.
     */
    @Override
    public void loadAd() {
        // Never fails here; the SDK's load can report onError.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(NativeAdBase.this);
                }
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
    }

    public String getAdvertiserName() {
        return "Advertiser " + number + " of " + placementId;
    }

    public String getAdSocialContext() {
        return number + " people like this";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /**
     * Always Install here, and hasCallToAction is always true; the SDK gives each ad's own button
     * text.
     */
    public String getAdCallToAction() {
        return "Install";
    }

    public boolean hasCallToAction() {
        return true;
    }

    /**
     * This stand-in tracks no clicks, so there is no registration to undo.
     */
    public void unregisterView() {
    }
}
