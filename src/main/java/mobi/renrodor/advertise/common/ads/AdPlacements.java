/*
 * Groups a list of promotions with a list of ad placements; one instance sits in each of the two
 * slots of Ads.
 */
package mobi.renrodor.advertise.common.ads;

import java.util.ArrayList;

public class AdPlacements {


    /**
     * The field is plural, but the accessors are getPromotion and setPromotion, so an
     * accessor-based JSON mapper uses the key promotion.
     */
    private ArrayList<Promotion> promotions;
    /**
     * Read by AdsPreference.getAdsPlacements, but only from the release set.
     */
    private ArrayList<AdPlacementItem> ads;

    public ArrayList<Promotion> getPromotion() {
        return promotions;
    }

    public void setPromotion(ArrayList<Promotion> promotions) {
        this.promotions = promotions;
    }

    public ArrayList<AdPlacementItem> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdPlacementItem> ads) {
        this.ads = ads;
    }

    @Override
    public String toString() {
        return "AdPlacements{" +
                "ads=" + ads +
                ", promotion=" + promotions +
                '}';
    }

}
