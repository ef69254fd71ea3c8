package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK: the builder of the video options, a(boolean) sets "start muted".
 */
public class p {
    private boolean startMuted;

    public p a(boolean startMuted) {
        this.startMuted = startMuted;
        return this;
    }

    public o a() {
        return new o(startMuted);
    }
}
