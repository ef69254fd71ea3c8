package mobi.renrodor.appbackup;

import android.content.DialogInterface;

import ars.apk.SmartConverterapk.MyApplication;

/**
 * The "yes" of the backup confirmation: backs up the selected apps.
 */
class ConfirmScanListener implements DialogInterface.OnClickListener {
    final InstalledLayout layout;

    ConfirmScanListener(InstalledLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new ScanTask(layout, layout.getContext(), layout.getSelectedApps())
                .executeOnExecutor(MyApplication.getExecutor());
    }
}
