/*
 * Shows a confirmation dialog before the installed app list is reloaded. OK runs the reload
 * through ConfirmPositiveClickListener, and Cancel goes to a no-op handler.
 */
package mobi.renrodor.appbackup;

import android.app.AlertDialog;
import android.preference.Preference;

class ConfirmDialogClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    ConfirmDialogClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(R.string.msg_reload_installed_apps);
        builder.setMessage(R.string.hint_reload_app_list);
        // Passing this listener lets the button handler reach the settings activity through its
        // parent field.
        builder.setPositiveButton(R.string.ok, new ConfirmPositiveClickListener(this));
        builder.setNegativeButton(R.string.cancel, new ConfirmCancelClickListener(this));
        builder.show();
        return false;
    }
}
