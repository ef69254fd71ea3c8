package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: the listener of an ad's load.
 */
public interface i {
    void onError(a_2 ad, h error);

    void onAdLoaded(a_2 ad);

    void onAdClicked(a_2 ad);

    void onLoggingImpression(a_2 ad);
}
