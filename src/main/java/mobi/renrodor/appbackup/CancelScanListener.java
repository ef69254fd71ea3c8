package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * The "no" of the backup confirmation: nothing is backed up.
 */
class CancelScanListener implements DialogInterface.OnClickListener {
    final InstalledLayout layout;

    CancelScanListener(InstalledLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
