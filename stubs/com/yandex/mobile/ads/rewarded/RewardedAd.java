// Stand-in for Yandex Mobile Ads' RewardedAd: loads a blank ad on the main thread;
// showing it is watched to the end at once and rewards 1 "hint".
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public final class RewardedAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String blockId;
    private RewardedAdEventListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedAd(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    /** Posts onAdLoaded, or onAdFailedToLoad when the block id is missing. */
    public void loadAd(AdRequest request) {
        if (destroyed) {
            return;
        }
        final boolean valid = blockId != null && !blockId.isEmpty();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = valid;
                RewardedAdEventListener current = listener;
                if (current == null) {
                    return;
                }
                if (valid) {
                    current.onAdLoaded();
                } else {
                    current.onAdFailedToLoad(
                            new AdRequestError(AdRequestError.Code.INVALID_REQUEST, "Block id is not set"));
                }
            }
        });
    }

    /** Shows a loaded ad once: onAdShown, onRewarded, then onAdDismissed. */
    public void show() {
        if (destroyed || !loaded) {
            return;
        }
        loaded = false;
        RewardedAdEventListener current = listener;
        if (current != null) {
            current.onAdShown();
        }
        current = destroyed ? null : listener;
        if (current != null) {
            current.onRewarded(new Reward(1, "hint"));
        }
        current = destroyed ? null : listener;
        if (current != null) {
            current.onAdDismissed();
        }
    }

    /** After this nothing is reported, not even for a load already under way. */
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
