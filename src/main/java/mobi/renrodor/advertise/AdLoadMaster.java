/*
 * Sets up the ad SDKs and the stored ad configuration, then for each request builds a chain of
 * network handlers from a placement's configured order and starts the first one. The static init
 * must run first: it records the first-run time, initializes the AdMob and Baidu SDKs, stores the
 * default ad JSON and starts a background fetch that later replaces it. loadAd looks up the
 * placement item in AdsPreference, creates one handler per recognized id and links them so a
 * failing handler passes the request on, and cancel deactivates that chain. onAdOpen empties the
 * shared cache entries for a placement, and checkPromotion manages a promotion dialog held in a
 * static field shared by all instances.
 */
package mobi.renrodor.advertise;

import android.content.Context;

import com.duapps.ad.base.DuAdNetwork;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;

import mobi.renrodor.advertise.common.AdCacheItem;
import mobi.renrodor.advertise.common.AdCacheRegistry;
import mobi.renrodor.advertise.common.ads.AdPlacementItem;
import mobi.renrodor.advertise.common.ads.AdType;
import mobi.renrodor.advertise.common.ads.AdsPreference;
import mobi.renrodor.advertise.handler.AbstractAdHandler;
import mobi.renrodor.advertise.handler.admob.AdmobHandler;
import mobi.renrodor.advertise.handler.baidu.BaiduHandler;
import mobi.renrodor.advertise.handler.facebook.FacebookHandler;
import mobi.renrodor.advertise.interf.AdCallback;
import mobi.renrodor.advertise.interf.AdConfigure;
import mobi.renrodor.advertise.util.AdAnalytics;
import mobi.renrodor.advertise.util.AdLogger;
import mobi.renrodor.advertise.util.AdUtil;
import mobi.renrodor.advertise.view.AdBaseView;
import mobi.renrodor.advertise.view.PromotionDialog;

public class AdLoadMaster {
    private static String TAG = "AdLoadMaster";
    /**
     * Static, so a dialog created by checkPromotion is cancelled by cancel() on any instance.
     */
    static PromotionDialog promotionDialog;
    private Context context;
    private AdCallback callback;
    /**
     * Handlers of the most recent loadAd call, in chain order; kept so cancel() can reach each
     * one.
     */
    private ArrayList<AbstractAdHandler> handlers = new ArrayList<>();
    /**
     * Only passed to AdmobHandler. It is set by the overloads that take a flag and kept for later
     * calls on this instance, so a call without the flag reuses the last value.
     */
    Boolean cacheEnabled = false;

    public AdLoadMaster(Context context, AdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static void init(Context context, AdConfigure adConfigure) {
        AdLogger.log(TAG, "~~~~~~~init~~~~~adConfigure:" + adConfigure);
        //init installedTimestamp
        if (AdsPreference.getInstance(context).getInstalledTimestamp() <= 0)
            AdsPreference.getInstance(context).setInstalledTimestamp(System.currentTimeMillis());
        //init admob
        MobileAds.initialize(context, adConfigure.getAdmobAppId());

        //init baidu SDK
        DuAdNetwork.init(context, adConfigure.getBaiduJsonString());

        //init ad data
        AdsPreference.getInstance(context).setAds(adConfigure.getDefaultAdJsonString());

        //fetch ad data from server
        ServerDataRetriver retriver = new ServerDataRetriver(context);
        retriver.getServerDb();
    }

    public static void checkPromotion(Context context) {
        List<?> items = AdsPreference.getInstance(context).getPromotion();
        AdLogger.log(TAG, "~~~~~~~init~~~~~getPromotion:" + items);
        AdLogger.log(TAG, "~~~~~~~init~~~~~getPromotionLimit:" + AdsPreference.getInstance(context).getPromotionLimit());
        AdLogger.log(TAG, "~~~~~~~init~~~~~getPromotionTimestamp:" + AdsPreference.getInstance(context).getPromotionTimestamp());
        AdLogger.log(TAG, "~~~~~~~init~~~~~System.currentTimeMillis():" + System.currentTimeMillis());

        boolean promotionEnabled = false;
        // The dialog is only created once the current time in milliseconds is past the stored
        // promotion limit.
        if (System.currentTimeMillis() > AdsPreference.getInstance(context).getPromotionLimit()) {
            promotionEnabled = true;
        }
        if (items != null && items.size() > 0 && promotionEnabled) {
            promotionDialog = new PromotionDialog(context);
        }
        // The show event is logged and the next promotion time is set whether or not a dialog was
        // created.
        AdAnalytics.logStaticPopupShow(context);
        AdUtil.setNextPromotionTimestamp(context);
    }

    public void loadDefaultAd(String placementId, AdType adType) {
        loadAd(placementId, null, adType);
    }

    public void loadDefaultAd(String placementId, AdType adType, Boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        loadAd(placementId, null, adType);
    }

    public void loadAd(String placementId, AdBaseView view) {
        loadAd(placementId, view, AdType.NATIVE);
    }

    public void loadAd(String placementId, AdBaseView view, Boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        loadAd(placementId, view, AdType.NATIVE);
    }

    /**
     * Clears the previous chain first. A missing placement or order starts no load and triggers no
     * callback. Ids with no handler are left out of the chain.
     */
    public void loadAd(String placementId, AdBaseView view, AdType adType) {
        handlers.clear();
        AdLogger.log(TAG, "~~~~~~~loadAd~~~~~placementId:" + placementId);
        AdPlacementItem item = AdsPreference.getInstance(context).getPlacementItem(placementId);
        AdLogger.log(TAG, "~~~~~~~loadAd~~~~~item:" + item);
        if (item != null && item.getOrder() != null) {
            // chain the handlers in the configured order; the first one starts loading
            String[] sources = item.getOrder().split("_");
            AbstractAdHandler firstAdHandler = null;
            AbstractAdHandler preAdHandler = null;
            for (int i = 0; i < sources.length; i++) {
                String handlerId = sources[i];
                AbstractAdHandler nextAdHandler = createHandler(handlerId, item, view, adType);
                AdLogger.log(TAG, "~~~~~~~loadAd~~~~~handlerId:" + handlerId + ",nextAdHandler:" + nextAdHandler);
                if (nextAdHandler == null) continue;
                if (preAdHandler != null) {
                    preAdHandler.setNextHandler(nextAdHandler);
                } else {
                    firstAdHandler = nextAdHandler;
                    AdLogger.log(TAG, "~~~~~~~loadAd~~~~~firstAdHandler:" + nextAdHandler);
                }
                handlers.add(nextAdHandler);
                preAdHandler = nextAdHandler;
            }
            // If no id matched, nothing loads and the callback is never told.
            if (firstAdHandler != null) {
                // Only the first handler is started; later ones run only when a handler passes the
                // request on through handleError.
                firstAdHandler.handle(adType);
            }
        }
    }

    private AbstractAdHandler createHandler(String handlerId, AdPlacementItem item, AdBaseView view, AdType adType) {
        AbstractAdHandler handler = null;
        // Ids are compared ignoring case, and an id matching none of the three yields null. Only
        // the AdMob handler receives the cache flag.
        if (handlerId.equalsIgnoreCase(FacebookHandler.handlerId)) {
            handler = new FacebookHandler(context, item.getPlacement_new(), item.getFb_id(), callback, view, adType);
        } else if (handlerId.equalsIgnoreCase(AdmobHandler.handlerId)) {
            handler = new AdmobHandler(context, item.getPlacement_new(), item.getAm_id(), callback, view, adType, cacheEnabled);
        } else if (handlerId.equalsIgnoreCase(BaiduHandler.handlerId)) {
            handler = new BaiduHandler(context, item.getPlacement_new(), item.getDu_id(), callback, view, adType);
        }
        return handler;
    }

    public void cancel() {
        for (AbstractAdHandler handler : handlers) {
            if (handler != null)
                handler.cancel();
        }
        // The promotion dialog is cancelled too, even if it was created through another instance.
        if (promotionDialog != null) promotionDialog.cancel(true);
    }

    public void onAdOpen(String placementId) {
        AdPlacementItem item = AdsPreference.getInstance(context).getPlacementItem(placementId);
        AdLogger.log(TAG, "~~~~~~~onAdOpen~~~~~item:" + item);
        if (item != null && item.getOrder() != null) {
            for (AdCacheItem cacheItem : AdCacheRegistry.items) {
                // Matches case-insensitively on the item's new placement id. A zero timestamp and
                // null payload make findAvailCacheItem pass over the entry, so it is no longer
                // offered from the cache.
                if (cacheItem.getPlacementItemId().equalsIgnoreCase(item.getPlacement_new())){
                    cacheItem.setLoadedTimestamp(0L);
                    cacheItem.setPayload(null);
                }
            }
        }
    }
}
