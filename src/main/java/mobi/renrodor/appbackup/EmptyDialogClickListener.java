/*
 * Dialog button handler that does nothing, so the button only closes the dialog; the activity
 * reference it holds is not read here.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    EmptyDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
