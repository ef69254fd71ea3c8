/*
 * Forwards each click on the save button to the activity's validateAndSave; the listener keeps no
 * state of its own.
 */
package mobi.renrodor.appbackup;

import android.view.View;

/**
 * Save button of the backup path screen.
 */
class SaveButtonListener implements View.OnClickListener {
    final EditBackupPathActivity activity;

    SaveButtonListener(EditBackupPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.validateAndSave();
    }
}
