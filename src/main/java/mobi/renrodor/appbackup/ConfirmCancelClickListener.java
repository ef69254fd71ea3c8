/*
 * Negative-button handler for the reload confirmation dialog; it does nothing, so tapping it only
 * closes the dialog.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

class ConfirmCancelClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogClickListener parent;

    ConfirmCancelClickListener(ConfirmDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
