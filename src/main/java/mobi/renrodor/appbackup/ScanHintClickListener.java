package mobi.renrodor.appbackup;

import android.view.View;

/**
 * The hint shown when there are no backups: opens the APK finder.
 */
class ScanHintClickListener implements View.OnClickListener {
    final ArchivedLayout layout;

    ScanHintClickListener(ArchivedLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.openApkScanner();
    }
}
