/*
 * Receives load results for one DuNativeAd and passes them to BaiduHandler. Errors go to
 * handleError with the SDK's message. On success, onLoadSuccess gets the ad this listener was
 * built with plus the ad the SDK delivered. Clicks take no action.
 */
package mobi.renrodor.advertise.handler.baidu;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;

import mobi.renrodor.advertise.util.AdLogger;

class BaiduAdListener implements DuAdListener {
    final BaiduHandler handler;
    final DuNativeAd nativeAd;

    BaiduAdListener(BaiduHandler handler, DuNativeAd nativeAd) {
        this.handler = handler;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onError(DuNativeAd ad, AdError error) {
        AdLogger.log(handler.logTag, "~~~~~~~load baidu error~~~~~duNativeAd:" + ad);
        handler.handleError(error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(DuNativeAd ad) {
        handler.onLoadSuccess(nativeAd, ad);
    }

    @Override
    public void onClick(DuNativeAd ad) {
    }
}
