package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * The "continue" of the already-backed-up warning: the selection stays.
 */
class UninstallConfirmListener implements DialogInterface.OnClickListener {
    final InstalledLayout layout;

    UninstallConfirmListener(InstalledLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
