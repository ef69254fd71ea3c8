package mobi.renrodor.advertise.common.data;

/**
 * A native ad's texts and images, as AdBaseView shows them. The image is the large cover picture;
 * networks with an icon give it through getIconUrl.
 */
public class BaseAdData extends AdData {
    private final String image;
    private final String title;
    private final String desc;
    private final String callToAction;

    public BaseAdData(String placementId, String image, String title, String desc, String callToAction) {
        this.image = image;
        this.title = title;
        this.desc = desc;
        this.callToAction = callToAction;
    }

    public String getImage() {
        return image;
    }

    public String getIconUrl() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
