/*
 * Stand-in for the ad network's SDK: not the real service. It answers with local ads whose texts
 * come from the placement id and number, so that the app's ad code runs.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * The AdChoices mark of an ad.
 */
public class AdChoicesView extends TextView {

    /**
     * Ignores ad and expandable and shows plain text; the SDK's view shows an AdChoices icon.
     */
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
