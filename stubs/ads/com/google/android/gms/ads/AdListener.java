/*
 * Stand-in for Google's mobile ads SDK, written for this project: an ad service is not rebuilt here.
 * It keeps only the members that the app calls, and no ad is ever served.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when a shown ad is closed; never called here, since no ad is shown. */
    public void onAdClosed() {
    }
}
