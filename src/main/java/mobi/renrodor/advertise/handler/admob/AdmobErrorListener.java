/*
 * Forwards AdLoader load failures to the handler's handleError as "errorCode:" followed by the
 * numeric code.
 */
package mobi.renrodor.advertise.handler.admob;

class AdmobErrorListener extends com.google.android.gms.ads.AdListener {
    final AdmobHandler handler;

    AdmobErrorListener(AdmobHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        handler.handleError("errorCode:" + errorCode);
    }
}
