/*
 * Preference click handler that opens the settings screen's about dialog, then returns false so
 * the preference's default click handling still runs.
 */
package mobi.renrodor.appbackup;

import android.preference.Preference;

class AboutPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    AboutPreferenceClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.activity.showAboutDialog();
        return false;
    }
}
