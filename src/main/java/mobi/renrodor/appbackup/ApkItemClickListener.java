package mobi.renrodor.appbackup;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap checks or unchecks the row; the action mode follows the count.
 */
class ApkItemClickListener implements AdapterView.OnItemClickListener {
    final ApkScannerActivity activity;

    ApkItemClickListener(ApkScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.updateActionMode();
    }
}
