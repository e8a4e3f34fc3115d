// Stand-in for Yandex Mobile Ads' Reward: what the user earned by watching a
// rewarded ad.
package com.yandex.mobile.ads.rewarded;

public final class Reward {

    private final int amount;
    private final String type;

    public Reward(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Reward{amount=" + amount + ", type='" + type + "'}";
    }
}
