package mobi.renrodor.advertise.common.data;

/**
 * A DU native ad: its icon and its large image.
 */
public class BaiduAdData extends BaseAdData {
    private final String iconUrl;

    public BaiduAdData(String placementId, String iconUrl, String title, String shortDesc, String callToAction,
                       String imageUrl) {
        super(placementId, imageUrl, title, shortDesc, callToAction);
        this.iconUrl = iconUrl;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }
}
