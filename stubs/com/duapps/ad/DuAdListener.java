package com.duapps.ad;

/**
 * Stand-in for the DU Ad SDK: the listener of a native ad.
 */
public interface DuAdListener {
    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
