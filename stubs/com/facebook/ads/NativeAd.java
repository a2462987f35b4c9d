/*
 * Stand-in for the ad network's SDK: not the real service. It answers with local ads whose texts
 * come from the placement id and number, so that the app's ad code runs.
 */
package com.facebook.ads;

import android.view.View;

import java.util.List;

/**
 * A native ad for a list row, handed out by NativeAdsManager.
 */
public class NativeAd extends NativeAdBase {

    NativeAd(String placementId, int number) {
        super(placementId, number);
    }

    /**
     * Fixed text built from number and placementId; the SDK returns the ad's own body text.
     */
    public String getAdBodyText() {
        return "Ad number " + number + " for " + placementId;
    }

    /**
     * This stand-in tracks no clicks.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView,
                                           List<View> clickableViews) {
    }
}
