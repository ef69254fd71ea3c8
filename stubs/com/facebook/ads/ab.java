package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: the listener of an interstitial ad, told when it
 * is displayed (a) and dismissed (b).
 */
public interface ab extends i {
    void a(a_2 ad);

    void b(a_2 ad);
}
