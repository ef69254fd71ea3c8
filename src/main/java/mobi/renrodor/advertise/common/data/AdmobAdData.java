package mobi.renrodor.advertise.common.data;

import com.google.android.gms.ads.formats.h;

/**
 * An AdMob native app-install ad.
 */
public class AdmobAdData extends BaseAdData {
    public AdmobAdData(String placementId, String image, String title, String body, String callToAction, h nativeAd) {
        super(placementId, image, title, body, callToAction);
    }
}
