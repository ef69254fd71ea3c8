/*
 * Click handler that opens a fixed external profile page using the stored context, then finishes
 * the cloud activity so that screen closes.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.view.View;

class FacebookClickListener implements View.OnClickListener {
    final ToCloudActivity activity;
    final Context context;

    FacebookClickListener(ToCloudActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ToCloudActivity.openUrl(this.context, "http://m.facebook.com/exampledeveloper");
        this.activity.finish();
    }
}
