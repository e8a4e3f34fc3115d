// Stand-in for Yandex Mobile Ads' RewardedAdEventListener: told what happens to a
// RewardedAd.
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdRequestError;

public interface RewardedAdEventListener {

    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdShown();

    void onAdDismissed();

    void onReturnedToApplication();

    void onLeftApplication();

    void onRewarded(Reward reward);
}
