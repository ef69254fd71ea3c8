/*
 * Holds an AdMob app-install ad's image and texts in the common native-ad fields that AdBaseView
 * shows.
 */
package mobi.renrodor.advertise.common.data;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

/**
 * An AdMob native app-install ad.
 */
public class AdmobAdData extends BaseAdData {
    public AdmobAdData(String placementId, String image, String title, String body, String callToAction, NativeAppInstallAd nativeAd) {
        super(placementId, image, title, body, callToAction);
    }
}
