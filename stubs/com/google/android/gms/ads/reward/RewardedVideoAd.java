// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd (Google Mobile Ads,
// play-services-ads 19.x), which no registry here serves. MobileAds.getRewardedVideoAdInstance
// gives the one implementation, which has no ads to give.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest adRequest);

    boolean isLoaded();

    void show();
}
