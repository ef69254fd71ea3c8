/*
 * Only dismisses the restore-all question. No backup is queued and the archived list is left
 * untouched.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * The "cancel" of the restore-all question.
 */
class BackupAllCancelListener implements DialogInterface.OnClickListener {
    final ArchivedLayout layout;

    BackupAllCancelListener(ArchivedLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
