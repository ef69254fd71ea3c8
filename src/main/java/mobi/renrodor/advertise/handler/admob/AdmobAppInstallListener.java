/*
 * Receives a native app-install ad from the AdLoader that AdmobHandler.showNative builds, copies
 * its headline, body and call-to-action text into an AdmobAdData, and hands it back to the
 * handler. The handler's cancelled flag gates only the success callback. The handler's
 * placementId, callback and logTag fields are read directly.
 */
package mobi.renrodor.advertise.handler.admob;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

import mobi.renrodor.advertise.common.data.AdmobAdData;
import mobi.renrodor.advertise.util.AdLogger;

class AdmobAppInstallListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    final AdmobHandler handler;

    AdmobAppInstallListener(AdmobHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
        AdLogger.log(handler.logTag, "~~~~~~~NativeAppInstallAd load success from SERVER~~~~~mAdPlacementId:"
                + handler.itemId + ",mIscancel:" + handler.cancelled);
        try {
            // If getHeadline(), getBody() or getCallToAction() returns null, toString throws here.
            // The catch also takes Error; nothing is stored and the error goes down the chain.
            AdmobAdData admobAdData = new AdmobAdData(handler.placementId, null, ad.getHeadline().toString(),
                    ad.getBody().toString(),
                    ad.getCallToAction().toString(), ad);
            if (!handler.cancelled)
                handler.onAdLoaded(handler.placementId, admobAdData, handler.callback);
            // setLoadedData runs whether or not the handler was cancelled, stamping the data with
            // the current time in milliseconds.
            handler.setLoadedData(System.currentTimeMillis(), admobAdData);

        } catch (Exception | Error e) {
            AdLogger.log(handler.logTag, "~~~~~~~NativeAppInstallAd exception:" + e.getMessage());
            handler.handleError("NativeAppInstallAd exception:" + e.getMessage());
        }
    }
}
