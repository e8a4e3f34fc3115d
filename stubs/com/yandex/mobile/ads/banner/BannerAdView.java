// Stand-in for Yandex Mobile Ads' BannerAdView: an empty view of the banner's size
// whose loadAd reports, on the main thread, a blank ad as loaded.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends View {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String blockId;
    private AdSize adSize;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /** Posts onAdLoaded, or onAdFailedToLoad when the block id or size is missing. */
    public void loadAd(AdRequest request) {
        final AdRequestError error;
        if (blockId == null || blockId.isEmpty()) {
            error = new AdRequestError(AdRequestError.Code.INVALID_REQUEST, "Block id is not set");
        } else if (adSize == null) {
            error = new AdRequestError(AdRequestError.Code.INVALID_REQUEST, "Ad size is not set");
        } else {
            error = null;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BannerAdEventListener current = listener;
                if (current == null) {
                    return;
                }
                if (error == null) {
                    current.onAdLoaded();
                } else {
                    current.onAdFailedToLoad(error);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrap to the banner's size instead of View's default of all the room given.
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : Math.round(adSize.getWidth() * density);
        int height = adSize == null ? 0 : Math.round(adSize.getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
