/*
 * Click handler that only finishes RecommendAppActivity, closing that screen when the view is
 * tapped.
 */
package mobi.renrodor.appbackup;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final RecommendAppActivity activity;

    FinishClickListener(RecommendAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
