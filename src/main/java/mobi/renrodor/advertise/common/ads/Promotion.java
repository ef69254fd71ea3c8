/*
 * A bean for one promotion entry with five text fields: description, icon, image, title and URL. A
 * parser can create it with the no-argument constructor and the setters; the five-argument
 * constructor covers building one in code. Instances are listed in AdPlacements and returned by
 * AdsPreference.getPromotion.
 */
package mobi.renrodor.advertise.common.ads;

public class Promotion {


    private String desc;
    private String icon;
    private String img;
    private String title;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Arguments go in the order desc, icon, img, title, url; all are Strings, so a wrong order
     * still compiles.
     */
    public Promotion(String desc, String icon, String img, String title, String url) {
        this.desc = desc;
        this.icon = icon;
        this.img = img;
        this.title = title;
        this.url = url;
    }

    public Promotion() {

    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public String toString() {
        return "Promotion{" +
                "desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", img='" + img + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
