// Stand-in for com.google.android.gms.ads.reward.RewardItem (Google Mobile Ads,
// play-services-ads 19.x), which no registry here serves. The app only names the type.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
