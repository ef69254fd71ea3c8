package mobi.renrodor.advertise.interf;

import android.view.View;

import mobi.renrodor.advertise.common.data.AdData;

/**
 * Told how a placement's load ended. Interstitials report success with no view and no data.
 */
public interface AdCallback {
    void onLoadAdSuccess(String placementId, View view, AdData data);

    void onLoadAdError(String placementId, String error);

    void onNativeAdClick(String placementId, com.facebook.ads.Ad ad);
}
