/*
 * Click handler that opens a fixed external profile page using the stored context, then finishes
 * the cloud activity so that screen closes as well.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.view.View;

class GooglePlusClickListener implements View.OnClickListener {
    final ToCloudActivity activity;
    final Context context;

    GooglePlusClickListener(ToCloudActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ToCloudActivity.openUrl(this.context, "https://plus.google.com/100000000000000000000");
        this.activity.finish();
    }
}
