/*
 * Handles the Twitter button of ToCloudActivity.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.view.View;

class TwitterClickListener implements View.OnClickListener {
    final ToCloudActivity activity;
    /**
     * ToCloudActivity passes itself for both fields, so the link opens from the same screen that
     * is then finished.
     */
    final Context context;

    TwitterClickListener(ToCloudActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Opens Twitter through ToCloudActivity.openTwitter and closes the activity.
        ToCloudActivity.openTwitter(this.context);
        this.activity.finish();
    }
}
