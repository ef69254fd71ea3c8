/*
 * Dismisses the message dialog on OK and leaves the installed layout as it was.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * Closes a message dialog.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
    final InstalledLayout layout;

    DialogOkListener(InstalledLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
