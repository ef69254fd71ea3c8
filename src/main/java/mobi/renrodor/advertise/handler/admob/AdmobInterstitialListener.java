package mobi.renrodor.advertise.handler.admob;

class AdmobInterstitialListener extends com.google.android.gms.ads.AdListener {
    final AdmobHandler handler;

    AdmobInterstitialListener(AdmobHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        // A cancelled handler drops the ad before success is reported.
        if (handler.cancelled) return;
        try {
            // Success is reported before interstitial.show(). If the callback throws, that call is
            // skipped, and the empty catch hides it.
            handler.callback.onLoadAdSuccess(handler.placementId, null, null);
            handler.interstitial.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        handler.handleError("errorCode:" + errorCode);
    }

    /**
     * Opened, left and closed events are ignored.
     */
    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }
}
