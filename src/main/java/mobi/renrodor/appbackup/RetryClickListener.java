package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * "Try again" after the server could not be reached: checks for an update again.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    final NewAppBackupActivity activity;

    RetryClickListener(NewAppBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.checkVersion();
    }
}
