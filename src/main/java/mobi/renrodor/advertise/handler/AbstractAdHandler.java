/*
 * Base of the ad-network handlers that form the fallback chain built by AdLoadMaster. handle
 * routes a request by ad type to showNative or showInterstitial, whose base versions only forward
 * to the next handler. Each network subclass therefore overrides them to load its own ad, and
 * calls handleError on failure to move the request along or report it. The cache methods read and
 * update entries in the static AdCacheRegistry.items list, shared by all handlers, and do nothing
 * unless caching was enabled at construction.
 */
package mobi.renrodor.advertise.handler;

import android.content.Context;

import mobi.renrodor.advertise.common.AdCacheItem;
import mobi.renrodor.advertise.common.AdCacheRegistry;
import mobi.renrodor.advertise.common.ads.AdType;
import mobi.renrodor.advertise.interf.AdCallback;
import mobi.renrodor.advertise.util.AdLogger;
import mobi.renrodor.advertise.view.AdBaseView;

public abstract class AbstractAdHandler implements AdTypeHandler {
    private String TAG = "AbstractAdHandler";
    /**
     * Null for the last handler in the chain; handleError then reports to the callback instead.
     */
    private AbstractAdHandler nextHandler;
    public String placementId;
    public Context context;
    public AdCallback callback = null;
    protected final long initialDelay = 1;
    protected final long maxDelay = 10;
    /**
     * Cleared by cancel(); afterwards handleError neither passes the request on nor reports it.
     */
    protected boolean active = true;
    protected AdType adType;
    protected AdBaseView view;
    private Boolean cacheEnabled = false;
    public String itemId;

    public AbstractAdHandler(Context context, String placementId, String itemId,
                             AdCallback callback, AdBaseView adView, AdType adType, Boolean cacheEnabled) {
        this.context = context;
        this.placementId = placementId;
        this.itemId = itemId;
        this.callback = callback;
        this.adType = adType;
        this.view = adView;
        this.cacheEnabled = cacheEnabled;
    }

    public AbstractAdHandler getNextHandler() {
        return nextHandler;
    }

    public void setNextHandler(AbstractAdHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    @Override
    public void handle(AdType adType) {
        switch (adType) {
            case NATIVE:
                showNative();
                break;
            case INTERSTITIAL:
                showInterstitial();
                break;
            // Types other than NATIVE and INTERSTITIAL are ignored, with no callback.
            default:
                break;
        }
    }

    protected void showInterstitial() {
        if (getNextHandler() != null) {
            getNextHandler().showInterstitial();
        }
    }

    protected void showNative() {
        if (getNextHandler() != null) {
            getNextHandler().showNative();
        }
    }

    public void handleError(String reason) {
        // The cache entry is emptied even when the handler has been cancelled.
        removeCacheItems();
        if (active) {
            AdLogger.log(TAG, "~~~~~~~handleError~~~~~message:" + reason);
            if (getNextHandler() == null) {
                if (callback != null)
                    callback.onLoadAdError(placementId, reason);
            } else {
                if (getNextHandler() != null) {
                    // The next handler is started with this handler's stored ad type.
                    getNextHandler().handle(adType);
                }
            }
        }
    }

    public void cancel() {
        active = false;
    }

    public void removeCacheItems(){
        // Entries are keyed by two ids: an entry's placement item id is matched against this
        // handler's placementId and its placement id against itemId, both ignoring case.
        if (!cacheEnabled) return;
        AdLogger.log(TAG, "~~~~~~~removeCacheItem~~~~~ItemId:" + placementId + ",placementId:" + itemId);
        for (AdCacheItem cItem : AdCacheRegistry.items) {
            if (cItem.getPlacementItemId().equalsIgnoreCase(placementId) && cItem.getPlacementId().equalsIgnoreCase(itemId)) {
                // Entries are emptied in place rather than removed, so the list keeps its size
                // while it is being iterated.
                setLoadedData(0, null);
            }
        }
    }

    protected AdCacheItem findAvailCacheItem(){
        if (!cacheEnabled) return null;
        AdLogger.log(TAG, "~~~~~~~~~~~hasAvailCacheItem ItemId:" + placementId);
        int cacheIndex = 0;
        for (AdCacheItem cItem : AdCacheRegistry.items) {
            AdLogger.log(TAG, "~~~~~~~~~~~hasAvailCacheItem AD_CACHE_ITEMS[" + cacheIndex + "]:" + cItem);
            Long lastCacheTimestamp = cItem.getLoadedTimestamp();
            // This lookup matches on placementId alone, so an entry cached by another network for
            // the same placement can be returned.
            if (cItem.getPlacementItemId().equalsIgnoreCase(placementId)){
                if (lastCacheTimestamp > 0){
                    AdLogger.log(TAG, "~~~~~~~~~~~get AVAIL ITEM ~~~~~~~~~~lastCacheTimestamp:" + lastCacheTimestamp);
                    //validation
                    long interval = System.currentTimeMillis() - lastCacheTimestamp;
                    Object cacheAD = cItem.getPayload();
                    AdLogger.log(TAG, "~~~~~~~~~~~get AVAIL ITEM ~~~~~~~~~~loaded success "
                            + "interval:" + interval + ",cacheAD:" + cacheAD);
                    // An entry is usable only if it was loaded under one hour ago (3,600,000 ms)
                    // and holds a payload. One loaded 30 minutes ago gives 1,800,000 and is
                    // returned; one loaded 61 minutes ago triggers removeCacheItems and the search
                    // goes on.
                    if (interval < 1000 * 60 * 60 && cacheAD != null){
                        return cItem;
                    }else {
                        removeCacheItems();
                    }
                }
            }
            cacheIndex ++;
        }
        return null;
    }

    protected AdCacheItem findCacheItem(){
        if (!cacheEnabled) return null;
        AdLogger.log(TAG, "~~~~~~~~~~~AD_CACHE_ITEMS size:" + AdCacheRegistry.items.size());
        int cacheIndex = 0;
        for (AdCacheItem cItem : AdCacheRegistry.items) {
            AdLogger.log(TAG, "~~~~~~~~~~~AD_CACHE_ITEMS[" + cacheIndex + "]:" + cItem);
            if (cItem.getPlacementItemId().equalsIgnoreCase(placementId) && cItem.getPlacementId().equalsIgnoreCase(itemId)){
                return cItem;
            }
            cacheIndex ++;
        }
        return null;
    }

    protected void addCacheItem(AdCacheItem adCacheItem){
        if (!cacheEnabled) return;
        AdLogger.log(TAG, "~~~~~~~addCacheItem~~~~~adCacheItem:" + adCacheItem);
        // An existing entry with the same two ids is replaced, so this path keeps at most one
        // entry per pair; the new one goes to the end of the list.
        AdCacheItem cItem = findCacheItem();
        if (cItem != null){
            AdCacheRegistry.items.remove(cItem);
            AdLogger.log(TAG, "~~~~~~~insert~~~~~adCacheItem:" + adCacheItem);
        }
        AdCacheRegistry.items.add(adCacheItem);
    }

    /**
     * Passing 0 and null, as removeCacheItems does, marks the entry empty so findAvailCacheItem
     * skips it.
     */
    public void setLoadedData(long timestamp, Object loadedData){
        if (cacheEnabled){
            AdLogger.log(TAG, "~~~~~~~setLoadedData~~~~~ItemId:" + placementId + ",placementId:" + itemId);
            for (AdCacheItem cItem : AdCacheRegistry.items) {
                if (cItem.getPlacementItemId().equalsIgnoreCase(placementId) && cItem.getPlacementId().equalsIgnoreCase(itemId)){
                    cItem.setLoadedTimestamp(timestamp);
                    cItem.setPayload(loadedData);
                }
            }
        }
        findCacheItem();
    }
}
