/*
 * Opens the store page given by AppBackupConfig.STORE_LINK, returning false so default preference
 * click handling still runs.
 */
package mobi.renrodor.appbackup;

import android.preference.Preference;

class OpenLinkClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    OpenLinkClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AppUtils.openStorePage(this.activity, AppBackupConfig.STORE_LINK);
        return false;
    }
}
