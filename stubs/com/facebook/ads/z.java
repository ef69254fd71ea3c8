package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Audience Network SDK's interstitial ad. Every load (a) answers
 * "no fill" to its listener, later on the main looper; destroy (b) stops that answer, and there is
 * never an ad to show (c).
 */
public class z implements a_2 {
    private ab listener;
    private boolean destroyed;

    public z(Context context, String placementId) {
    }

    public void a(ab listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) listener.onError(z.this, h.NO_FILL);
            }
        });
    }

    public void b() {
        destroyed = true;
    }

    public void c() {
    }
}
