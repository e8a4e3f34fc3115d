// Stand-in for Yandex Mobile Ads' AdRequestError: why an ad failed to load, as a
// code and a description.
package com.yandex.mobile.ads.common;

public final class AdRequestError {

    /** Error codes. */
    public static final class Code {
        public static final int INVALID_REQUEST = 2;

        private Code() {
        }
    }

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "AdRequestError{code=" + code + ", description='" + description + "'}";
    }
}
