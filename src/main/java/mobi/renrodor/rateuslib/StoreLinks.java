package mobi.renrodor.rateuslib;

import android.content.Context;

import mobi.renrodor.appbackup.MarketSource;

/**
 * The stores an app page can be opened in.
 */
enum StoreLinks {
    google;

    /**
     * The web page of the package in the store, with the calling app as referrer.
     */
    String getStoreUrl(Context context, String packageName, String campaign, String source) {
        return MarketSource.google.getMarketUrl(packageName, context.getPackageName(), false);
    }
}
