/*
 * Loads AdMob native and interstitial ads for one placementId/itemId pair, with itemId used as the
 * ad unit id. Results come back later through AdmobAppInstallListener, AdmobErrorListener and
 * AdmobInterstitialListener. These read this handler's package-private fields and call onAdLoaded,
 * setLoadedData or handleError. The cancelled flag is shared with those listeners and stops
 * success reports once cancel() has run.
 */
package mobi.renrodor.advertise.handler.admob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;

import mobi.renrodor.advertise.common.AdCacheItem;
import mobi.renrodor.advertise.common.AdHandlerId;
import mobi.renrodor.advertise.common.ads.AdType;
import mobi.renrodor.advertise.common.data.AdmobAdData;
import mobi.renrodor.advertise.common.data.BaseAdData;
import mobi.renrodor.advertise.handler.AbstractAdHandler;
import mobi.renrodor.advertise.interf.AdCallback;
import mobi.renrodor.advertise.util.AdLogger;
import mobi.renrodor.advertise.view.AdBaseView;
import mobi.renrodor.advertise.view.glide.DefaultAdView;

/**
 * Handler for AdMob ads. The native path reuses a cached item before it starts a new request. The
 * interstitial path loads, and its listener reports success and then calls interstitial.show().
 */
public class AdmobHandler extends AbstractAdHandler {

    AdLoader.Builder nativeAdLoader;
    InterstitialAd interstitial;
    public static String handlerId = AdHandlerId.ADMOB_HANDLER_ID.getCode();
    String logTag = "AdmobHandler";
    /**
     * cancel() sets this to true. After that, onAdLoaded here and the interstitial listener's
     * onAdLoaded return without reporting success.
     */
    boolean cancelled = false;

    public AdmobHandler(Context context, String placementId, String itemId,
                        AdCallback callback, AdBaseView view, AdType adType, Boolean cacheEnabled) {
        super(context, placementId, itemId, callback, view, adType, cacheEnabled);
    }

    @Override
    protected void showNative() {

        AdCacheItem item = findAvailCacheItem();
        if (item != null) {
            AdLogger.log(logTag, "~~~~~~~~~~~~~~~~~~~~get cacheItem:" + item);
            // A cached item is used only if its placement id equals this handler's itemId,
            // ignoring case: itemId "abc" matches "ABC". Any other cached item ends the call with
            // handleError, and no new request is started.
            if (!item.getPlacementId().equalsIgnoreCase(itemId)) {
                handleError("Has [" + placementId + "] cache，but not admob OR just exist admob request");
                return;
            }
            final AdmobAdData admobAdData = (AdmobAdData) item.getPayload();

            AdLogger.log(logTag, "~~~~~~~~~~~loadAd ~~~~~~~~~~success get recent admobAdData:"
                    + admobAdData);

            // Reuse goes through the same onAdLoaded as a fresh load, so the cancelled and active
            // checks still apply.
            onAdLoaded(placementId, admobAdData, callback);

            return;
        }

        /** 没有本地缓存，从服务器获取数据 **/
        AdLogger.log(logTag, "~~~~~~~loadNativeAd ~~~~~mAdPlacementId:" + itemId);

        // Each call replaces the previous nativeAdLoader.
        nativeAdLoader = new AdLoader.Builder(context, itemId);

        nativeAdLoader.forAppInstallAd(new AdmobAppInstallListener(this));
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions).build();
        nativeAdLoader.withNativeAdOptions(adOptions);
        AdListener adListener = new AdmobErrorListener(this);

        // loadAd only starts the request; the result arrives later in AdmobAppInstallListener or
        // AdmobErrorListener.
        nativeAdLoader.withAdListener(adListener).build().loadAd(
                new AdRequest.Builder().build());
        long createTimestamp = System.currentTimeMillis();
        // The cache item is recorded with the request time right after the request starts, before
        // any ad has arrived.
        AdCacheItem cacheItem = new AdCacheItem(placementId, itemId, createTimestamp);
        this.addCacheItem(cacheItem);
    }

    /**
     * 加载中间插页广告
     */
    @Override
    public void showInterstitial() {
        // Each call creates a new InterstitialAd and replaces this field, which the interstitial
        // listener reads when it shows the ad.
        interstitial = new InterstitialAd(context);
        AdLogger.log(logTag, "~~~~~~~loadInterstitialAd~~~~~mAdPlacementId:" + itemId);

        interstitial.setAdUnitId(itemId);
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdmobInterstitialListener(this));
    }


    /**
     * Builds the ad view from the data and reports it. The view passed to the constructor is
     * reused; if there was none, a DefaultAdView is created once and kept in view for later calls.
     * The callback runs only when the handler is not cancelled and active is true. An exception
     * from initView or the callback is logged and not passed on.
     */
    final void onAdLoaded(String placementId, BaseAdData data, AdCallback callback) {
        if (cancelled) return;
        try {
            if (view == null) {
                view = new DefaultAdView(context);
            }
            View contentView = view.initView(data);
            AdLogger.log(logTag, "~~~~~~~~~~~onAdLoadedSuccess ~~~~~~~~~~admobAdData:"
                    + data);
            if (active)
                callback.onLoadAdSuccess(placementId, contentView, data);
        } catch (Exception e) {
            AdLogger.log(logTag, "~~~~~~~~~~~onAdLoadedSuccess ~:" + e.getMessage());
        }

    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
