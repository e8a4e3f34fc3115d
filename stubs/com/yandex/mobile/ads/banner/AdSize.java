// Stand-in for Yandex Mobile Ads' AdSize: a banner's size in dp.
package com.yandex.mobile.ads.banner;

public final class AdSize {

    public static final AdSize BANNER_320x50 = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "AdSize{" + width + "x" + height + "}";
    }
}
