// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, play-services-ads 19.x),
// which no registry here serves: a request with nothing in it.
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
