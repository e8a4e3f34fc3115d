// Stand-in for Yandex Mobile Ads' MobileAds: there is nothing to set up, so
// initialization reports completion at once.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
