package com.google.android.gms.ads.formats;

/**
 * Stand-in for the AdMob SDK: the options of a native ad.
 */
public class e {
    final com.google.android.gms.ads.o videoOptions;

    e(com.google.android.gms.ads.o videoOptions) {
        this.videoOptions = videoOptions;
    }
}
