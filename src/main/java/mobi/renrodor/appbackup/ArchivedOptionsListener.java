package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * The action mode's "more" on the archived tab: share the selected backups, or send them over
 * Wi-Fi.
 */
class ArchivedOptionsListener implements DialogInterface.OnClickListener {
    final ArchivedLayout layout;

    ArchivedOptionsListener(ArchivedLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            layout.shareSelected();
        } else {
            layout.scanSelected();
        }
    }
}
