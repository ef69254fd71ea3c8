/*
 * Handles a tap in the language dialog. It stores the chosen language value, then restarts the app
 * so the screens are built again from scratch.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class LanguageSelectClickListener implements DialogInterface.OnClickListener {
    final CharSequence[] items;
    final LanguagePreferenceClickListener parent;

    LanguageSelectClickListener(LanguagePreferenceClickListener parent, CharSequence[] items) {
        this.parent = parent;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // items holds the language values passed in by LanguagePreferenceClickListener, indexed
        // like the dialog entries.
        CharSequence lang = this.items[which];
        Log.d("Locale", "selected: " + which + ", language: " + lang);
        SettingActivity.setLanguage(this.parent.activity.activityContext, lang.toString());
        dialog.dismiss();
        // The app's own launch intent with CLEAR_TOP brings up its entry screen. After that the
        // settings activity is finished and the process is ended.
        Intent intent = this.parent.activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(this.parent.activity.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.parent.activity.startActivity(intent);
        this.parent.activity.finish();
        AppUtils.killApp(this.parent.activity.activityContext);
    }
}
