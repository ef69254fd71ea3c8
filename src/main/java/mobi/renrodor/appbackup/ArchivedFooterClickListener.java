package mobi.renrodor.appbackup;

import android.view.View;

/**
 * The hint under the archived list: opens the APK finder.
 */
class ArchivedFooterClickListener implements View.OnClickListener {
    final ArchivedLayout layout;

    ArchivedFooterClickListener(ArchivedLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        layout.openApkScanner();
    }
}
