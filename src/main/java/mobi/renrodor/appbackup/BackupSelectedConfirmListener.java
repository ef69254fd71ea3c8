/*
 * On yes, starts a BackupSelectedTask on the executor from MyApplication.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

import ars.apk.SmartConverterapk.MyApplication;

/**
 * The "yes" of the backup confirmation: backs up the selected apps.
 */
class BackupSelectedConfirmListener implements DialogInterface.OnClickListener {
    final InstalledLayout layout;

    BackupSelectedConfirmListener(InstalledLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The selection is read at click time. The task copies the list, so later selection
        // changes leave this run unchanged.
        new BackupSelectedTask(layout, layout.getContext(), layout.getSelectedApps())
                .executeOnExecutor(MyApplication.getExecutor());
    }
}
