package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for the DU Ad SDK's native ad. It holds no cached ad, every load answers "no fill" to
 * its listener later on the main looper, and the ad has no content.
 */
public class DuNativeAd {
    private DuAdListener listener;

    public DuNativeAd(Context context, int placementId) {
    }

    public boolean isHasCached() {
        return false;
    }

    public DuNativeAd getCacheAd() {
        return null;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(DuNativeAd.this, AdError.NO_FILL);
            }
        });
    }

    public String getIconUrl() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getShortDesc() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public void registerViewForInteraction(View view) {
    }

    public void fill() {
    }
}
