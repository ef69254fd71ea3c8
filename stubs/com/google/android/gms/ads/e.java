package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK: an ad request and its builder (a() builds it).
 */
public class e {
    public e a() {
        return this;
    }
}
