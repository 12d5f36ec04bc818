/*
 * Stand-in for Google's mobile ads SDK, written for this project: an ad service is not rebuilt here.
 * It keeps only the members that the app calls, and no ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /** A request is taken and never answered, so the ad never loads. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Always false in this stub; the SDK reports true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Only a loaded ad is shown, and none ever loads. */
    public void show() {
    }
}
