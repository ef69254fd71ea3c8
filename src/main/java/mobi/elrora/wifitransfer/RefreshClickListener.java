package mobi.elrora.wifitransfer;

import android.content.DialogInterface;

/** Closes the "no Wi-Fi" notice of a rescan; the screen stays. */
class RefreshClickListener implements DialogInterface.OnClickListener {
    final ScanActivity activity;

    RefreshClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
