package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK: the video options of a native ad.
 */
public class o {
    final boolean startMuted;

    o(boolean startMuted) {
        this.startMuted = startMuted;
    }
}
