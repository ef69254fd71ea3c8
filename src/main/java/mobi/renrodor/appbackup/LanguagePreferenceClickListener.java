/*
 * Shows a single-choice dialog for the app language, with the stored language preselected.
 */
package mobi.renrodor.appbackup;

import android.app.AlertDialog;
import android.preference.Preference;
import android.text.TextUtils;

class LanguagePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingActivity activity;

    LanguagePreferenceClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String[] languageValues = this.activity.activityContext.getResources().getStringArray(R.array.language_values);
        // Values and entries are parallel arrays, so a dialog index picks the matching value.
        String[] languageEntries = this.activity.activityContext.getResources().getStringArray(R.array.language_entries);
        // Entry 0 is replaced with the localized default-language label.
        languageEntries[0] = this.activity.activityContext.getResources().getString(R.string.default_language);
        int selectedIndex = 0;
        String language = SettingActivity.getLanguage(this.activity.activityContext);
        // If no value matches the stored language, index 0 stays selected; if several match, the
        // last one wins.
        for (int i = 0; i < languageValues.length; i++) {
            if (TextUtils.equals(languageValues[i], language)) {
                selectedIndex = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.activityContext);
        // The values array, not the labels, goes to the click handler, so the stored setting is
        // the value at the tapped index.
        builder.setSingleChoiceItems(languageEntries, selectedIndex, new LanguageSelectClickListener(this, languageValues));
        builder.show();
        return false;
    }
}
