package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * The "cancel" of the delete question: the backups stay.
 */
class ArchivedDeleteCancelListener implements DialogInterface.OnClickListener {
    final ArchivedLayout layout;

    ArchivedDeleteCancelListener(ArchivedLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
