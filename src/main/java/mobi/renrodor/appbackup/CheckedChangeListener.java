/*
 * Passes the select-all box's new state to the activity, which checks or unchecks every row. It
 * fires when the state is set in code as well as on taps.
 */
package mobi.renrodor.appbackup;

import android.widget.CompoundButton;

/**
 * The menu's select-all box checks or unchecks every row.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ApkScannerActivity activity;

    CheckedChangeListener(ApkScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setAllChecked(isChecked);
    }
}
