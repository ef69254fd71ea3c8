package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * The "yes" of the info dialog: backs up every installed app.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final InstalledLayout layout;

    ConfirmClickListener(InstalledLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        layout.exportAll();
    }
}
