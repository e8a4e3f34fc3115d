// Stand-in for Yandex Mobile Ads' AdRequestError: why an ad failed to load.
package com.yandex.mobile.ads.common;

public final class AdRequestError {
}
