/*
 * Stand-in for Google's mobile ads SDK, written for this project: an ad service is not rebuilt here.
 * It keeps only the members that the app calls, and no ad is ever served.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Nothing to set up: no ad network is reached. */
    public static void initialize(Context context, String applicationId) {
    }
}
