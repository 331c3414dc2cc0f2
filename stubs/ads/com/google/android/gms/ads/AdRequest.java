/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here (see README). There is no ad
 * service: every load fails with no fill, so no ad is ever shown.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
