/*
 * Handles the buttons of a backup's info dialog: whichever button is pressed, the dialog just
 * closes.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * Closes the info dialog of a backup.
 */
class AppInfoDialogListener implements DialogInterface.OnClickListener {
    final ArchivedLayout layout;

    AppInfoDialogListener(ArchivedLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
