/*
 * Opens BlackListActivity from the settings screen, but only when the auto-backup option is
 * checked and no saved item selection exists.
 */
package mobi.renrodor.appbackup;

import android.content.Intent;
import android.preference.Preference;

import mobi.renrodor.common.app.AppUtils2;

class BlackListPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    BlackListPreferenceClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // If either condition fails, the tap does nothing beyond the default handling that
        // returning false allows.
        if (this.activity.autoBackupAppsPreference.isChecked() && AppUtils2.loadSelectedItems(this.activity.activityContext).size() == 0) {
            this.activity.startActivity(new Intent(this.activity.activityContext, BlackListActivity.class));
        }
        return false;
    }
}
