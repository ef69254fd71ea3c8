/*
 * Dialog button handler with an empty body, so a click on this button runs no code of the
 * activity.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

class UpdateDialogCancelListener implements DialogInterface.OnClickListener {

    final NewAppBackupActivity activity;

    UpdateDialogCancelListener(NewAppBackupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
