/*
 * Gson-mapped record for one item of the remote list; each annotated field takes its value from
 * the JSON key named in its annotation. isinstalled has no annotation, so Gson would use the field
 * name itself as its key, and it is otherwise set through its setter. The important flag is kept
 * as the raw string and turned into a boolean only when read.
 */
package mobi.rennovik.moduletlfamily.common;

import com.google.gson.annotations.SerializedName;

public class FamilyItemData {

    @SerializedName("title")
    private String title;
    @SerializedName("pkg_name")
    private String pkg_name;
    @SerializedName("charge_type")
    private String charge_type;
    @SerializedName("icon")
    private String icon;
    @SerializedName("big_img")
    private String big_img;
    @SerializedName("desc")
    private String desc;
    @SerializedName("url")
    private String url;


    private boolean isinstalled;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }

    public String getCharge_type() {
        return charge_type;
    }

    public void setCharge_type(String charge_type) {
        this.charge_type = charge_type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBig_img() {
        return big_img;
    }

    public void setBig_img(String big_img) {
        this.big_img = big_img;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isIsinstalled() {
        return isinstalled;
    }

    public void setIsinstalled(boolean isinstalled) {
        this.isinstalled = isinstalled;
    }


    /**
     * important is false only when the value is "0"
     */
    @SerializedName("important")
    private String important;

    public boolean getImportant() {
        // A missing key leaves important null, which reads as true, as do values such as "1" or
        // "yes".
        return (!("0".equals(important)));
    }

    public void setImportant(String important) {
        this.important = important;
    }
}
