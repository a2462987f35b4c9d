/*
 * Stand-in for the ad network's SDK: not the real service. It answers with local ads whose texts
 * come from the placement id and number, so that the app's ad code runs.
 */
package com.facebook.ads;

/**
 * What the ad listeners are handed.
 */
public interface Ad {

    void loadAd();

    /**
     * Drops the listener and any answer still pending.
     */
    void destroy();
}
