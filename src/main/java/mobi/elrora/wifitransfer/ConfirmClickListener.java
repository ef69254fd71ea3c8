package mobi.elrora.wifitransfer;

import android.content.DialogInterface;

/** Closes the sending screen, which can't work without Wi-Fi. */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ScanActivity activity;

    ConfirmClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
