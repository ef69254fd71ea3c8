/*
 * Loads a native ad through the DuNativeAd SDK, using itemId parsed as a numeric placement id. An
 * ad the SDK already holds in its cache is shown at once. Otherwise BaiduAdListener is attached,
 * and the load result comes back into onLoadSuccess, which fills the view and reports to the
 * callback.
 */
package mobi.renrodor.advertise.handler.baidu;

import android.content.Context;

import com.duapps.ad.DuNativeAd;

import mobi.renrodor.advertise.R;
import mobi.renrodor.advertise.common.AdHandlerId;
import mobi.renrodor.advertise.common.ads.AdType;
import mobi.renrodor.advertise.common.data.BaiduAdData;
import mobi.renrodor.advertise.handler.AbstractAdHandler;
import mobi.renrodor.advertise.interf.AdCallback;
import mobi.renrodor.advertise.util.AdLogger;
import mobi.renrodor.advertise.view.AdBaseView;
import mobi.renrodor.advertise.view.glide.DefaultAdView;

public class BaiduHandler extends AbstractAdHandler {

    public static String handlerId = AdHandlerId.BAIDU_HANDLER_ID.getCode();
    String logTag = "BaiduHandler";

    public BaiduHandler(Context context, String placementId, String itemId,
                        AdCallback callback, AdBaseView view, AdType adType) {
        // Always passes false for cacheEnabled.
        super(context, placementId, itemId, callback, view, adType, false);
    }


    @Override
    public void showNative() {
        AdLogger.log(logTag, "~~~~~~~load baidu ad~~~~~mAdPlacementId:" + itemId);
        int parsedId;
        // itemId must parse as an int of zero or more. "1234" gives 1234, while "-5", "12a" or a
        // null itemId each end in handleError with the placement_id_is_error string.
        try {
            parsedId = Integer.parseInt(itemId);
            if(parsedId < 0) {
                handleError(context.getString(R.string.placement_id_is_error));
                return;
            }
        } catch (Exception e) {
            handleError(context.getString(R.string.placement_id_is_error));
            return;
        }
        final DuNativeAd duNativeAd = new DuNativeAd(context, parsedId);

        if (duNativeAd.isHasCached()) {

            AdLogger.log(logTag, "~~~~~~~load baidu get cached ad~~~~~mAdPlacementId:" + itemId);
            onLoadSuccess(duNativeAd, duNativeAd.getCacheAd());
        } else {
            AdLogger.log(logTag, "~~~~~~~load baidu setMobulaAdListener~~~~mAdPlacementId:" + itemId);
            duNativeAd.setMobulaAdListener(new BaiduAdListener(this, duNativeAd));
            // When active is false the listener is still attached but load() is not called, so
            // neither success nor error is reported.
            if (active)
                duNativeAd.load();
        }
    }

    /**
     * Does nothing unless both ads are non-null. Text and image URLs come from cacheAd, while
     * nativeAd is the one registered for interaction with the view and then filled. The data
     * carries itemId, but the callback gets placementId, and it fires only when active.
     */
    void onLoadSuccess(DuNativeAd nativeAd, DuNativeAd cacheAd) {
        if (nativeAd != null && cacheAd != null) {
            AdLogger.log(logTag, "~~~~~~~onLoadSuccess " + itemId + "~~~~~");
            if (view == null) {
                view = new DefaultAdView(context);
            }
            BaiduAdData data = new BaiduAdData(itemId, cacheAd.getIconUrl(), cacheAd.getTitle(),
                    cacheAd.getShortDesc(), cacheAd.getCallToAction(), cacheAd.getImageUrl());
            view.initView(data);
            nativeAd.registerViewForInteraction(view);
            nativeAd.fill();

            if (active) {
                AdLogger.log(logTag, "~~~~~~~onLoadSuccess~~~~~baiduAdData:" + data);
                callback.onLoadAdSuccess(placementId, view, data);
            }
        }
    }

}
