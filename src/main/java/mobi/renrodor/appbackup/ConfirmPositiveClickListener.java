/*
 * Positive-button handler for the reload confirmation dialog; it reloads the app list using the
 * settings activity reached through its parent listener.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

class ConfirmPositiveClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogClickListener parent;

    ConfirmPositiveClickListener(ConfirmDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SettingActivity.reloadAppList(this.parent.activity);
    }
}
