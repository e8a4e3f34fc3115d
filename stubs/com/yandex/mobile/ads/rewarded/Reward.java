// Stand-in for Yandex Mobile Ads' Reward: what watching a rewarded ad earned.
package com.yandex.mobile.ads.rewarded;

public final class Reward {

    public final int amount;
    public final String type;

    public Reward(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }
}
