package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AdMob SDK: a native ad loader. Every load answers "no fill" to its listener,
 * later on the main looper.
 */
public class AdLoader {
    private final a_2 listener;

    AdLoader(a_2 listener) {
        this.listener = listener;
    }

    public void a(com.google.android.gms.ads.e request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(a_2.ERROR_CODE_NO_FILL);
            }
        });
    }
}
