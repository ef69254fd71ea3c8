package mobi.renrodor.advertise.handler.facebook;

import com.facebook.ads.ab;
import com.facebook.ads.h;

import mobi.renrodor.advertise.util.AdLogger;

/**
 * Interstitial events for FacebookHandler.
 */
class FacebookInterstitialListener implements ab {
    final FacebookHandler handler;

    FacebookInterstitialListener(FacebookHandler handler) {
        this.handler = handler;
    }

    /**
     * a and b take no action.
     */
    @Override
    public void a(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void b(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void onError(com.facebook.ads.a_2 ad, h adError) {
        // Ad failed to load
        AdLogger.log(handler.logTag, "~~~~~~~~~~~~onError:" + adError.b());
        // The load error message is passed on unchanged.
        handler.handleError(adError.b());
    }

    @Override
    public void onAdLoaded(com.facebook.ads.a_2 ad) {
        AdLogger.log(handler.logTag, "~~~~~~~~~~~~onAdLoaded");
        // Ad is loaded and ready to be displayed
        handler.callback.onLoadAdSuccess(handler.placementId, null, null);
        handler.interstitialAd.c();
    }

    /**
     * Clicks and impressions are ignored.
     */
    @Override
    public void onAdClicked(com.facebook.ads.a_2 ad) {
    }

    @Override
    public void onLoggingImpression(com.facebook.ads.a_2 ad) {
    }
}
