package com.evletra.ads.sdk;

import android.view.View;

/**
 * The recommended app's negative button: counts a cancel and closes the screen.
 */
class NegativeClickListener implements View.OnClickListener {
    final RecommendAppActivity activity;

    NegativeClickListener(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.mAdStat.onAdCancelled(activity.mRecommendApp.getAdgroupId());
        activity.finish();
    }
}
