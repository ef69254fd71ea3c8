package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * "No" to moving the APKs into the backup folder: asks whether to delete them instead.
 */
class AskDeleteClickListener implements DialogInterface.OnClickListener {
    final ApkScannerActivity activity;

    AskDeleteClickListener(ApkScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showConfirmDialog();
    }
}
