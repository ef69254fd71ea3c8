/*
 * Only dismisses the backup notice. Nothing else changes when the user confirms it.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * Closes the backup notice.
 */
class ConfirmListener implements DialogInterface.OnClickListener {
    final NewAppBackupActivity activity;

    ConfirmListener(NewAppBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
