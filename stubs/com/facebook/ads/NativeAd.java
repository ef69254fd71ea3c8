package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network SDK's native ad. There is no ad network here: every
 * load answers "no fill" to its listener, later on the main looper, and the ad has no content.
 */
public class NativeAd implements a_2 {
    private i listener;

    public NativeAd(Context context, String placementId) {
    }

    public void a(i listener) {
        this.listener = listener;
    }

    public void a(at cacheFlag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(NativeAd.this, h.NO_FILL);
            }
        });
    }

    public String g() {
        return null;
    }

    public as f() {
        return null;
    }

    public as e() {
        return null;
    }

    public String i() {
        return null;
    }

    public String h() {
        return null;
    }
}
