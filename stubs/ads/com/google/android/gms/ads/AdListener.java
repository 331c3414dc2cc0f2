/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here (see README). There is no ad
 * service: every load fails with no fill, so no ad is ever shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
