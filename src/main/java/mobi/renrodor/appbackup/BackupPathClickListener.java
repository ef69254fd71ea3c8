/*
 * When the backup path preference is tapped, opens EditBackupPathActivity for a result, and the
 * result comes back to SettingActivity under request code 0.
 */
package mobi.renrodor.appbackup;

import android.content.Intent;
import android.preference.Preference;

class BackupPathClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    BackupPathClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(this.activity, EditBackupPathActivity.class);
        this.activity.startActivityForResult(intent, 0);
        return false;
    }
}
