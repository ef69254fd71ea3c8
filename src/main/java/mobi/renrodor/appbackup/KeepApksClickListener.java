/*
 * Dismissing the dialog is its only effect; no file is touched.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * "Cancel" of the delete question: the APKs stay.
 */
class KeepApksClickListener implements DialogInterface.OnClickListener {
    final ApkScannerActivity activity;

    KeepApksClickListener(ApkScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
