package mobi.renrodor.appbackup;

import android.content.Context;
import android.view.View;

class CloudSignInClickListener implements View.OnClickListener {
    final ToCloudActivity activity;
    final Context context;

    CloudSignInClickListener(ToCloudActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Opens Twitter through ToCloudActivity.openTwitter and closes the activity. No sign-in
        // happens here.
        ToCloudActivity.openTwitter(this.context);
        this.activity.finish();
    }
}
