/*
 * Stand-in for the ad network's SDK: not the real service. It answers with local ads whose texts
 * come from the placement id and number, so that the app's ad code runs.
 */
package com.facebook.ads;

/**
 * Handed to onError; this stand-in never fails a load.
 */
public class AdError {
}
