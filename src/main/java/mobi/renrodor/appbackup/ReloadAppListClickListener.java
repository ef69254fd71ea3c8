/*
 * Sends a broadcast with a fixed reload action when the preference is tapped. Any receiver
 * registered for that action carries out the reload, and false keeps the default click handling.
 */
package mobi.renrodor.appbackup;

import android.content.Intent;
import android.preference.Preference;

class ReloadAppListClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    ReloadAppListClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent("mobi.rennovik.appbackup.action.RELOAD_INSTALLED_APP_LIST");
        this.activity.sendBroadcast(intent);
        return false;
    }
}
