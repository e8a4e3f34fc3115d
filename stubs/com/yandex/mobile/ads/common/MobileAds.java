// Stand-in for Yandex Mobile Ads' MobileAds: initialization has nothing to set up,
// so it reports completion at once.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (listener != null) {
            listener.onInitializationCompleted();
        }
    }
}
