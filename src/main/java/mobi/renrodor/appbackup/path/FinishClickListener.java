/*
 * Second press of the scan dialog's action button: it dismisses the dialog and, when the dialog
 * was opened from EditBackupPathActivity, finishes that activity too.
 */
package mobi.renrodor.appbackup.path;

import android.view.View;

import mobi.renrodor.appbackup.EditBackupPathActivity;

class FinishClickListener implements View.OnClickListener {
    final ConfirmClickListener parent;

    FinishClickListener(ConfirmClickListener parent){
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.dialog.dismiss();

        if(parent.dialog.context instanceof EditBackupPathActivity){
            EditBackupPathActivity editActivity = (EditBackupPathActivity)parent.dialog.context;
            editActivity.finish();
        }
    }
}
