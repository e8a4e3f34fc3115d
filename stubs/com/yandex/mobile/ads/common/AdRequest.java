// Stand-in for Yandex Mobile Ads' AdRequest: a request for an ad, with no
// targeting options.
package com.yandex.mobile.ads.common;

public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
