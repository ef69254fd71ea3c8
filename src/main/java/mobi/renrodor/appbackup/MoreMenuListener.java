package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * The action mode's "more" on the installed tab: share the selected APKs, or send them over Wi-Fi.
 */
class MoreMenuListener implements DialogInterface.OnClickListener {
    final InstalledLayout layout;

    MoreMenuListener(InstalledLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            layout.shareFiles(layout.getSelectedApps());
        } else {
            layout.openScanner(layout.getSelectedApps());
        }
    }
}
