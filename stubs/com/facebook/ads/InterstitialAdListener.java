package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: the listener of an interstitial ad, told when it
 * is displayed and dismissed.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
