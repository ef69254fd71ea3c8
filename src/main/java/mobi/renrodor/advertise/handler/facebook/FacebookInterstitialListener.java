/*
 * Handles events for the interstitial that FacebookHandler.showInterstitial loads. A load error
 * goes to handleError. A successful load reports success to the callback with a null view and null
 * data, then shows the ad.
 */
package mobi.renrodor.advertise.handler.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import mobi.renrodor.advertise.util.AdLogger;

class FacebookInterstitialListener implements InterstitialAdListener {
    final FacebookHandler handler;

    FacebookInterstitialListener(FacebookHandler handler) {
        this.handler = handler;
    }

    /**
     * Display and dismissal take no action.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad failed to load
        AdLogger.log(handler.logTag, "~~~~~~~~~~~~onError:" + adError.getErrorMessage());
        handler.handleError(adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdLogger.log(handler.logTag, "~~~~~~~~~~~~onAdLoaded");
        // Ad is loaded and ready to be displayed
        handler.callback.onLoadAdSuccess(handler.placementId, null, null);
        // show() is called on the InterstitialAd the handler field holds at this moment, which is
        // the one created by the latest showInterstitial call.
        handler.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
