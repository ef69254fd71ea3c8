/*
 * Loads Facebook native and interstitial ads for one placementId/itemId pair. showNative first
 * reuses an available cached NativeAd, then throttles new requests by the last request time, then
 * starts a load. FacebookNativeAdListener sends the result of that load back into onAdLoaded. The
 * interstitial path hands its events to FacebookInterstitialListener, and cancel() acts only on
 * the interstitial.
 */
package mobi.renrodor.advertise.handler.facebook;

import android.content.Context;
import android.provider.Settings;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

import mobi.renrodor.advertise.common.AdCacheItem;
import mobi.renrodor.advertise.common.AdHandlerId;
import mobi.renrodor.advertise.common.ads.AdType;
import mobi.renrodor.advertise.common.data.FacebookAdData;
import mobi.renrodor.advertise.handler.AbstractAdHandler;
import mobi.renrodor.advertise.interf.AdCallback;
import mobi.renrodor.advertise.util.AdLogger;
import mobi.renrodor.advertise.view.AdBaseView;
import mobi.renrodor.advertise.view.glide.DefaultAdView;

public class FacebookHandler extends AbstractAdHandler {

    InterstitialAd interstitialAd;
    String logTag = "FacebookHandler";
    public static String handlerId = AdHandlerId.FACEBOOK_HANDLER_ID.getCode();

    public FacebookHandler(Context context, String placementId, String itemId,
                           AdCallback callback, AdBaseView view, AdType adType) {
        // Always passes true for cacheEnabled.
        super(context, placementId, itemId, callback, view, adType, true);
    }

    @Override
    public void showNative() {
        AdLogger.log(logTag, "~~~~~~~~~~~load facebook ad~~~~~mAdPlacementId:" + itemId
                + ".id:" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));

        AdCacheItem cacheItem = findAvailCacheItem();
        if (cacheItem != null) {
            AdLogger.log(logTag, "~~~~~~~~~~~get AvailCacheItem:" + cacheItem);
            // The cached item must carry a placement id equal to itemId, ignoring case, or the
            // call ends with handleError.
            if (!cacheItem.getPlacementId().equalsIgnoreCase(itemId)) {
                handleError("~~~~~~~~~~~Has [" + placementId + "] CACHE，but not facebook");
                return;
            }
            final NativeAd cacheAD = (NativeAd) cacheItem.getPayload();
            AdLogger.log(logTag, "~~~~~~~~~~~loadAd ~~~~~~~~~~success get recent cacheAD:" + cacheAD);
            onAdLoaded(context, placementId, cacheAD, callback);
            return;
        }

        // With no usable cached ad, the last request record throttles new loads: a timestamp above
        // zero that is less than 10,000 ms old blocks the call. For a request at 50,000 and now
        // 56,000, the interval is 6,000, so handleError is called and no load starts. At 61,000
        // the interval is 11,000, and loading goes ahead.
        AdCacheItem cacheRequestItem = findCacheItem();
        if (cacheRequestItem != null) {
            Long lastRequestTimestamp = cacheRequestItem.getRequestTimestamp();
            AdLogger.log(logTag, "~~~~~~~~~~~loadAd ~~~~~~~~~~lastRequestTimestamp:" + lastRequestTimestamp);
            if (lastRequestTimestamp > 0) {
                long now = System.currentTimeMillis();
                long interval = now - lastRequestTimestamp;
                AdLogger.log(logTag, "~~~~~~~~~~~loadAd ~~~~~~~~~~request interval:" + interval);
                if (interval < 1000 * 10) {
                    AdLogger.log(logTag, "~~~~~~~~~~~loadAd ~~error~~~~~~~~小于15秒 ");
                    handleError("请求时间小于15秒");
                    return;
                }
            }
        }

        final NativeAd nativeAd = new NativeAd(context, itemId);

        nativeAd.setAdListener(new FacebookNativeAdListener(this, nativeAd));
        // The load and its request record both depend on active. When active is false, a NativeAd
        // with a listener is created, but nothing starts and no request time is stored.
        if (active) {
            AdLogger.log(logTag, "~~~~~~~load facebook ,start load~~~~~mAdPlacementId:"
                    + itemId);
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
            long createTimestamp = System.currentTimeMillis();
            AdCacheItem item = new AdCacheItem(placementId, itemId, createTimestamp);
            this.addCacheItem(item);

        }
    }

    /**
     * Reports a NativeAd, fresh or cached, only if it has a title, icon and cover image. If any of
     * these is missing, it returns without calling the callback or handleError. Body and
     * call-to-action text may be null and are passed on as they are. A view is created once if
     * none was given, and the callback fires only when active.
     */
    final void onAdLoaded(Context context, String placementId, NativeAd nativeAd, final AdCallback
            callback) {

        String title = nativeAd.getAdTitle();
        NativeAd.Image icon = nativeAd.getAdIcon();
        NativeAd.Image coverImage = nativeAd.getAdCoverImage();
        String callToAction = nativeAd.getAdCallToAction();
        String desc = nativeAd.getAdBody();

        if (title == null || icon == null || coverImage == null) {
            return;
        }

        if (view == null) {
            view = new DefaultAdView(context);
        }

        FacebookAdData data = new FacebookAdData(placementId, coverImage.getUrl(), title, desc, callToAction,
                icon, nativeAd);

        view.initView(data);

        AdLogger.log(logTag, "~~~~~~~~~~~onAdLoadedSuccess ~~~~~~~~~~facebookAdData:"
                + data);
        if (active)
            callback.onLoadAdSuccess(placementId, view, data);
    }

    @Override
    public void showInterstitial() {
        AdLogger.log(logTag, "~~~~~~~~~~~~loadInterstitialAd:" + itemId);
        interstitialAd = new InterstitialAd(context, itemId);
        interstitialAd.setAdListener(new FacebookInterstitialListener(this));
        interstitialAd.loadAd();
    }

    /**
     * Native loads are not touched by this method.
     */
    @Override
    public void cancel() {
        if (interstitialAd != null)
            interstitialAd.destroy();
    }
}
