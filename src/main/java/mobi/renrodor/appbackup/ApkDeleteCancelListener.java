package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * The archive question was dismissed: nothing is moved or deleted.
 */
class ApkDeleteCancelListener implements DialogInterface.OnCancelListener {
    final ApkScannerActivity activity;

    ApkDeleteCancelListener(ApkScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
