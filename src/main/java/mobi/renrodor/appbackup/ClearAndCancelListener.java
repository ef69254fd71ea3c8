/*
 * Dialog button handler that first records, through SettingActivity.stopAskingToChangeBackupPath,
 * that the backup-path question should stop. It then builds the main content, as CancelListener
 * does.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

class ClearAndCancelListener implements DialogInterface.OnClickListener {

    final NewAppBackupActivity activity;

    ClearAndCancelListener(NewAppBackupActivity activity){
            this.activity = activity;
        }
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            SettingActivity.stopAskingToChangeBackupPath(activity);
            activity.setupMainContent();
        }
    }
