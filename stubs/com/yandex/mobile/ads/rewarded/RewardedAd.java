// Stand-in for Yandex Mobile Ads' RewardedAd: loads a blank ad on the main thread;
// showing it is watched to the end at once and rewards one hint.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;

public final class RewardedAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RewardedAdEventListener listener;

    public RewardedAd(Context context) {
    }

    public void setBlockId(String blockId) {
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    // The listener is read before each report: the app drops it once rewarded.
    public void show() {
        if (listener != null) {
            listener.onAdShown();
        }
        if (listener != null) {
            listener.onRewarded(new Reward(1, "hint"));
        }
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    // Nothing is reported after this, not even a load already under way.
    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
