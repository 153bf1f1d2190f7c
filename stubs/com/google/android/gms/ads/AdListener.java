// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, play-services-ads 19.x),
// which no registry here serves: the callbacks the app overrides, each empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
