/*
 * Forwards clicks on the dialog's icon to BackupAdDialog.onCloseClicked, which decides between
 * dismissing and calling the close callback.
 */
package mobi.renrodor.appbackup.backup;

import android.view.View;

class BackupCloseListener implements View.OnClickListener {

    final BackupAdDialog dialog;

    BackupCloseListener(BackupAdDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.onCloseClicked();
    }
}
