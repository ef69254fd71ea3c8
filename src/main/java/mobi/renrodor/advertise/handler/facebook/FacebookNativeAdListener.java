/*
 * Handles events for one NativeAd started by FacebookHandler.showNative. A successful load stores
 * the ad with a timestamp and passes it to the handler's onAdLoaded. A click or a logged
 * impression calls removeCacheItems, and a click is also reported to the callback when one is set.
 */
package mobi.renrodor.advertise.handler.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import mobi.renrodor.advertise.util.AdLogger;

class FacebookNativeAdListener implements AdListener {
    final FacebookHandler handler;
    final NativeAd nativeAd;

    FacebookNativeAdListener(FacebookHandler handler, NativeAd nativeAd) {
        this.handler = handler;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        AdLogger.log(handler.logTag, "~~~~~~~~~~~onError " + handler.itemId
                + "~~~~~~~~~~.error" + error);
        handler.handleError(error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdLogger.log(handler.logTag, "~~~~~~~~~~~onAdLoaded SUCCESS " + handler.itemId
                + "~~~~~~~~~~" + ad);
        // The NativeAd given at construction, not the ad argument, is stored and shown. It is
        // stored before onAdLoaded checks for the title and images, so it is kept even when
        // nothing is reported.
        handler.setLoadedData(System.currentTimeMillis(), nativeAd);
        handler.onAdLoaded(handler.context, handler.placementId, nativeAd, handler.callback);
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdLogger.log(handler.logTag, "~~~~~~~~~~~onAdClicked ~~~~~~~~~~" + ad);

        if (handler.callback != null)
            handler.callback.onNativeAdClick(handler.placementId, ad);
        handler.removeCacheItems();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        AdLogger.log(handler.logTag, "~~~~~~~~~~~onLoggingImpression ~~~~~~~~~~" + ad);
        handler.removeCacheItems();
    }
}
