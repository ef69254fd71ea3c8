package mobi.renrodor.appbackup;

import android.view.View;

/**
 * Opens the app's store page and closes the recommendation.
 */
class OpenStoreClickListener implements View.OnClickListener {
    final RecommendAppActivity activity;

    OpenStoreClickListener(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openStorePage(activity, activity.getPackageName());
        activity.finish();
    }
}
