package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * The "continue" of the already-backed-up warning: the selection stays.
 */
class ContinueSelectionListener implements DialogInterface.OnClickListener {
    final InstalledLayout layout;

    ContinueSelectionListener(InstalledLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
