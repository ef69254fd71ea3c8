/*
 * Holds one ad placement: its old and new names, an order string and one unit ID for each of four
 * networks. It is filled either by the seven-argument constructor or, through the no-argument
 * constructor and setters, by a bean-based JSON reader. AdsPreference looks items up by their new
 * name, and equality and hashing cover all seven fields.
 */
package mobi.renrodor.advertise.common.ads;

import java.io.Serializable;

public class AdPlacementItem implements Serializable {

    /**
     * Arguments go in the order placement, placement_new, order, then the four network IDs;
     * swapping two strings still compiles, so callers must follow this order.
     */
    public AdPlacementItem(String placement, String placement_new, String order, String fb_id, String mv_id, String du_id, String am_id) {
        this.placement = placement;
        this.placementNew = placement_new;
        this.order = order;
        this.fbId = fb_id;
        this.mvId = mv_id;
        this.duId = du_id;
        this.amId = am_id;
    }

    /**
     * Needed by bean-based deserialisers, which create the object empty and then call the setters.
     */
    public AdPlacementItem() {

    }

    private String placementNew;

    private String placement;

    private String fbId;
    private String mvId;
    private String duId;
    private String amId;

    /**
     * Kept as a String, so any ordering built on it compares text unless a caller parses it.
     */
    private String order;

    /**
     * Accessor names use underscore keys such as placement_new and fb_id while the fields use
     * camel case; a mapper that goes by accessors sees the underscore names.
     */
    public String getPlacement_new() {

        return placementNew;
    }

    /**
     * Sets the name that AdsPreference.getPlacementItem matches, ignoring case.
     */
    public void setPlacement_new(String name) {
        this.placementNew = name;
    }
    public String getPlacement() {

        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getFb_id() {
        return fbId;
    }

    public void setFb_id(String fb_id) {
        this.fbId = fb_id;
    }

    public String getMv_id() {
        return mvId;
    }

    public void setMv_id(String mv_id) {
        this.mvId = mv_id;
    }

    public String getDu_id() {
        return duId;
    }

    public void setDu_id(String du_id) {
        this.duId = du_id;
    }

    public String getAm_id() {
        return amId;
    }

    public void setAm_id(String am_id) {
        this.amId = am_id;
    }


    @Override
    public String toString() {
        return "AdPlacementItem{" +
                "placement='" + placement + '\'' +
                ", placement_new='" + placementNew + '\'' +
                ", order='" + order + '\'' +
                ", fb_id='" + fbId + '\'' +
                ", mv_id='" + mvId + '\'' +
                ", du_id='" + duId + '\'' +
                ", am_id='" + amId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Two fields are equal when both are null or when equals holds; for example, two items
        // that differ only in amId are unequal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdPlacementItem that = (AdPlacementItem) o;

        // Compares the fields in declaration order and returns false at the first mismatch.
        if (placement != null ? !placement.equals(that.placement) : that.placement != null)
            return false;
        if (placementNew != null ? !placementNew.equals(that.placementNew) : that.placementNew != null)
            return false;
        if (order != null ? !order.equals(that.order) : that.order != null) return false;
        if (fbId != null ? !fbId.equals(that.fbId) : that.fbId != null) return false;
        if (mvId != null ? !mvId.equals(that.mvId) : that.mvId != null) return false;
        if (duId != null ? !duId.equals(that.duId) : that.duId != null) return false;
        return amId != null ? amId.equals(that.amId) : that.amId == null;
    }

    @Override
    public int hashCode() {
        // Starts from the placement hash, or 0 for null, then folds in each later field as 31 *
        // result + hash. Equal items therefore always get the same hash, which keeps it consistent
        // with equals.
        int result = placement != null ? placement.hashCode() : 0;
        result = 31 * result + (placementNew != null ? placementNew.hashCode() : 0);
        result = 31 * result + (order != null ? order.hashCode() : 0);
        result = 31 * result + (fbId != null ? fbId.hashCode() : 0);
        result = 31 * result + (mvId != null ? mvId.hashCode() : 0);
        result = 31 * result + (duId != null ? duId.hashCode() : 0);
        result = 31 * result + (amId != null ? amId.hashCode() : 0);
        return result;
    }
}
