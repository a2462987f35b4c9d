/*
 * Stand-in for the ad network's SDK: not the real service. It answers with local ads whose texts
 * come from the placement id and number, so that the app's ad code runs.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The native banner of a placement: always ad number 1.
 */
public class NativeBannerAd extends NativeAdBase {

    /**
     * The context is ignored here, while the SDK uses it to build the ad.
     */
    public NativeBannerAd(Context context, String placementId) {
        super(placementId, 1);
    }

    /**
     * This stand-in tracks no clicks.
     */
    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickableViews) {
    }
}
