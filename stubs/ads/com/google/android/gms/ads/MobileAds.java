/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here (see README). There is no ad
 * service: every load fails with no fill, so no ad is ever shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
