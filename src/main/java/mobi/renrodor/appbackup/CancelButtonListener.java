package mobi.renrodor.appbackup;

import android.view.View;

/**
 * Cancel button of the backup path screen: leaves the path as it was.
 */
class CancelButtonListener implements View.OnClickListener {
    final EditBackupPathActivity activity;

    CancelButtonListener(EditBackupPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
