/*
 * Keeps ad settings in the app's default SharedPreferences. The raw ads JSON is stored as one
 * string, and each read parses it again into Ads, then into release placements, promotions or a
 * single placement. Three long values are also stored: a promotion time, a promotion limit and an
 * install time. Each default is 0. One instance is created lazily and reused.
 */
package mobi.renrodor.advertise.common.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class AdsPreference {


    public final static String TAG = "AdsPreference";

    private Context context;
    private static AdsPreference instance = null;

    /**
     * The first call creates the instance with its context; later calls return that same instance
     * and ignore the context they pass.
     */
    public static AdsPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AdsPreference(context);
        }
        return instance;
    }

    private AdsPreference(Context context) {
        this.context = context;
    }

    /**
     * Stores the text as given, without checking it; problems show up only when getAds fails to
     * parse it.
     */
    public void setAds(String value) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("ads_json", value);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();

    }


    /**
     * Any read or parse failure gives null, so callers cannot tell a missing value from
     * unparseable JSON.
     */
    public Ads getAds() {
        String value = "";
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // If nothing was stored yet, the empty default is what gets parsed.
            String adsString = sharedPreferences.getString("ads_json", value);
            return JSON.parseObject(adsString, Ads.class);
        } catch (Exception e) {

        }
        return null;

    }

    /**
     * Parses the stored JSON again on every call; if the release set is absent, the resulting
     * exception is caught and null is returned.
     */
    public List<AdPlacementItem> getAdsPlacements() {

        try {
            Ads ads = getAds();
            if (ads != null) {
                return ads.getRelease().getAds();
            }
        } catch (Exception e) {

        }
        return null;
    }



    /**
     * Does a case-insensitive match on placement_new and returns the first match. Null items and
     * items without a new name are skipped; with no match, or no stored list, the result is null.
     */
    public AdPlacementItem getPlacementItem(String placement) {


        List<AdPlacementItem> placements = getAdsPlacements();
        if (placements==null){
            return null;
        }
        for (AdPlacementItem item: placements){
            if (item!=null && item.getPlacement_new()!=null){
                if (item.getPlacement_new().equalsIgnoreCase(placement)){
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * Follows the same path as getAdsPlacements but returns the release set's promotions, or null
     * on any failure.
     */
    public List<Promotion> getPromotion() {

        try {
            Ads ads = getAds();
            if (ads != null) {
                return ads.getRelease().getPromotion();
            }
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * AdUtil.setNextPromotionTimestamp stores one day ahead of now here.
     */
    public void setPromotionTimestamp(long timestamp) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("ads_show_promotion_timestamp", timestamp);
        editor.commit();

    }

    public long getPromotionTimestamp() {
        long value = 0;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            value = sharedPreferences.getLong("ads_show_promotion_timestamp", 0);
        } catch (Exception e) {

        }
        return value;

    }

    /**
     * Stored and read as a long like the timestamps, even though the name suggests a limit rather
     * than a time.
     */
    public void setPromotionLimit(long timestamp) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("ads_promotion_limit", timestamp);
        editor.commit();

    }

    public long getPromotionLimit() {
        long value = 0;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            value = sharedPreferences.getLong("ads_promotion_limit", 0);
        } catch (Exception e) {

        }
        return value;

    }


    public void setInstalledTimestamp(long timestamp) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("installed_date", timestamp);
        editor.commit();

    }

    public long getInstalledTimestamp() {
        long value = 0;
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            value = sharedPreferences.getLong("installed_date", 0);
        } catch (Exception e) {

        }
        return value;

    }
}
