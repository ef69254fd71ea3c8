package mobi.renrodor.advertise.common.data;

import com.facebook.ads.NativeAd;

/**
 * A Facebook native ad: its cover URL as the image, and its icon.
 */
public class FacebookAdData extends BaseAdData {
    private final NativeAd.Image icon;

    public FacebookAdData(String placementId, String coverUrl, String title, String desc, String callToAction,
                          NativeAd.Image icon, NativeAd nativeAd) {
        super(placementId, coverUrl, title, desc, callToAction);
        this.icon = icon;
    }

    @Override
    public String getIconUrl() {
        return icon == null ? null : icon.getUrl();
    }
}
