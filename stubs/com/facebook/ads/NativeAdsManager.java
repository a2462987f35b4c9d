/*
 * Stand-in for the ad network's SDK: not the real service. It answers with local ads whose texts
 * come from the placement id and number, so that the app's ad code runs.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Makes the number of native ads it was asked for; nextNativeAd() hands them out, then null.
 */
public class NativeAdsManager {
    private final String placementId;
    private final int count;
    private final Queue<NativeAd> ads = new ArrayDeque<>();

    public NativeAdsManager(Context context, String placementId, int count) {
        this.placementId = placementId;
        this.count = count;
    }

    /**
     * Fills the queue at once, unlike the SDK, which loads asynchronously over the network.
     */
    public void loadAds() {
        for (int i = 1; i <= count; i++) {
            ads.add(new NativeAd(placementId, i));
        }
    }

    public NativeAd nextNativeAd() {
        return ads.poll();
    }
}
