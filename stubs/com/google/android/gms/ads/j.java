package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob SDK's interstitial ad. A load (a(e)) answers "no fill", later on the
 * main looper, to the listener set by then; there is never an ad to show (a()).
 */
public class j {
    private a_2 listener;

    public j(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(com.google.android.gms.ads.e request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(a_2.ERROR_CODE_NO_FILL);
            }
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a() {
    }
}
