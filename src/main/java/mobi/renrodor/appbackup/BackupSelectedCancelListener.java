package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * The "no" of the backup confirmation: nothing is backed up.
 */
class BackupSelectedCancelListener implements DialogInterface.OnClickListener {
    final InstalledLayout layout;

    BackupSelectedCancelListener(InstalledLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
