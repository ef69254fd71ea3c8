package com.evletra.ads.sdk;

import android.view.View;

/**
 * The recommended app's positive button: counts a click and opens the click URL.
 */
class PositiveClickListener implements View.OnClickListener {
    final RecommendAppActivity activity;
    final String clickUrl;

    PositiveClickListener(RecommendAppActivity activity, String clickUrl) {
        this.activity = activity;
        this.clickUrl = clickUrl;
    }

    @Override
    public void onClick(View view) {
        activity.mAdStat.onAdClicked(activity.mRecommendApp.getAdgroupId());
        activity.openURLInWebView(clickUrl);
        activity.finish();
    }
}
