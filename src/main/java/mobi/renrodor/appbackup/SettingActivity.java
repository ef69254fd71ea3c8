/*
 * Builds the settings screen from R.xml.settings, attaches a click listener to each preference
 * key, shows the current backup folder as that entry's summary and starts the billing setup. The
 * static methods read and write the same keys in the default shared preferences, so other screens
 * and tasks use them without an instance. Every writer calls commit, which saves synchronously
 * before returning. Readers fall back to defaults when a key was never written.
 */
package mobi.renrodor.appbackup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import mobi.renrodor.billing.AdSettings;

/**
 * The settings screen. Its static accessors own every preference of the app, kept in the default
 * shared preferences.
 */
public class SettingActivity extends PreferenceActivity {
    /**
     * Same object as this, set in onCreate.
     */
    Context activityContext;
    CheckBoxPreference autoBackupAppsPreference;
    boolean billingReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        addPreferencesFromResource(R.xml.settings);

        // Each key must exist in R.xml.settings, because findPreference returns null for an
        // unknown key and the chained call would then throw.
        findPreference("backup_path").setOnPreferenceClickListener(new BackupPathClickListener(this));
        // The cast requires the auto_backup entry to be declared as a CheckBoxPreference.
        autoBackupAppsPreference = (CheckBoxPreference) findPreference("auto_backup");
        autoBackupAppsPreference.setOnPreferenceClickListener(new BlackListPreferenceClickListener(this));
        findPreference("show_system_apps").setOnPreferenceClickListener(new ReloadAppListClickListener(this));
        findPreference("reload_app_list").setOnPreferenceClickListener(new ConfirmDialogClickListener(this));
        findPreference("language").setOnPreferenceClickListener(new LanguagePreferenceClickListener(this));
        findPreference("rate_app").setOnPreferenceClickListener(new OpenLinkClickListener(this));
        findPreference("about").setOnPreferenceClickListener(new AboutPreferenceClickListener(this));
        // Fills the path summary once at start; onActivityResult does it again after the path
        // screen returns.
        showBackupPath();

        AdSettings.startSetup(new IapStatusListener(this));
    }

    /**
     * EditBackupPathActivity sets no result, so any return refreshes the path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 0 refreshes the summary; resultCode and data are not read.
        if (requestCode == 0) {
            showBackupPath();
        }
    }

    private void showBackupPath() {
        findPreference("backup_path").setSummary(getBackupPath(this));
    }

    void showAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The title is the app name, a space, then the version name.
        builder.setTitle(getString(R.string.app_name) + " " + AppUtils.getAppVersionName(this));
        builder.setMessage(R.string.about_message);
        builder.setPositiveButton(R.string.ok, new EmptyDialogClickListener(this));
        builder.show();
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The backup folder; by default Mobi_Usage_AppBackup on the preferred volume, "" without one.
     */
    public static String getBackupPath(Context context) {
        // AppUtils.getBackupPath is evaluated on every call, even when a stored path is returned
        // instead.
        return prefs(context).getString("backup_path", AppUtils.getBackupPath(context));
    }

    public static String getBackupPathOrDefault(Context context) {
        String path = getBackupPath(context);
        // An empty path, stored or from the default, falls back to AppUtils.getBackupDirectory.
        // TextUtils.isEmpty treats null as empty too.
        return TextUtils.isEmpty(path) ? AppUtils.getBackupDirectory() : path;
    }

    public static void setBackupPath(Context context, String path) {
        prefs(context).edit().putString("backup_path", path).commit();
    }

    /**
     * "auto" follows the system language.
     */
    public static String getLanguage(Context context) {
        return prefs(context).getString("language", "auto");
    }

    public static void setLanguage(Context context, String language) {
        prefs(context).edit().putString("language", language).commit();
    }

    public static boolean isShowSystemApps(Context context) {
        // Off unless the show_system_apps checkbox was turned on.
        return prefs(context).getBoolean("show_system_apps", false);
    }

    /** The installed list's order. */
    public static int getSortOrder(Context context) {
        // The value is the index that SortChoiceListener stores from the installed tab's sort
        // dialog; 0 when never chosen.
        return prefs(context).getInt("sort_order", 0);
    }

    public static void setSortOrder(Context context, int order) {
        prefs(context).edit().putInt("sort_order", order).commit();
    }

    /** The archived list's order. */
    public static int getSortMode(Context context) {
        // Stored by SortChoiceListener for the archived tab; 0 when never chosen.
        return prefs(context).getInt("sort_mode", 0);
    }

    public static void setSortMode(Context context, int mode) {
        prefs(context).edit().putInt("sort_mode", mode).commit();
    }

    public static boolean isStorageStatusEnabled(Context context) {
        return prefs(context).getBoolean("show_storage_status", true);
    }

    public static boolean isStorageBarEnabled(Context context) {
        // Reads the same show_storage_status key, so the bar and the status are switched together.
        return isStorageStatusEnabled(context);
    }

    /**
     * Status 1 shows the virus scan.
     */
    public static boolean isAvScanEnabled(Context context) {
        // With no stored value the status is 1 and the scan shows; any other stored int hides it.
        return prefs(context).getInt("av_scan_status", 1) == 1;
    }

    public static void setAvScanStatus(Context context, int status) {
        prefs(context).edit().putInt("av_scan_status", status).commit();
    }

    public static void setAppturboEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("appturbo_enabled", enabled).commit();
    }

    /**
     * True on the first call only.
     */
    public static boolean checkAndMarkFirstRun(Context context) {
        // Reads, then writes, in two steps. The first call sees the default true, stores false and
        // returns true; every later call returns false.
        boolean first = prefs(context).getBoolean("first_run", true);
        if (first) {
            prefs(context).edit().putBoolean("first_run", false).commit();
        }
        return first;
    }

    public static boolean shouldAskToChangeBackupPath(Context context) {
        // True until stopAskingToChangeBackupPath writes false; nothing shown here sets it back.
        return prefs(context).getBoolean("ask_change_backup_path", true);
    }

    /**
     * Stops asking to move the backup folder when the storage changes.
     */
    public static void stopAskingToChangeBackupPath(Context context) {
        prefs(context).edit().putBoolean("ask_change_backup_path", false).commit();
    }

    public static boolean isHideWarningBar(Context context) {
        return prefs(context).getBoolean("hide_warning_bar", false);
    }

    public static boolean isAutoUpdate(Context context) {
        return prefs(context).getBoolean("auto_update", true);
    }

    public static boolean shouldOpenDrawer(Context context) {
        return prefs(context).getBoolean("open_drawer", true);
    }

    /**
     * Drops the cached app rows and has both lists loaded again.
     */
    public static void reloadAppList(Context context) {
        // The cache is cleared before the broadcast, so the reload that follows starts without the
        // cached rows.
        mobi.renrodor.common.app.AppUtils.clearCache(context, ContextUtils.getDefaultIcon(context));
        context.sendBroadcast(new Intent("mobi.rennovik.appbackup.action.RELOAD_ALL_APP_LIST"));
    }

    /**
     * Whether a backup replaces the older versions of its app.
     */
    public static boolean isReplaceOldVersions(Context context) {
        return prefs(context).getBoolean("replace_old_versions", false);
    }

    /**
     * The number of versions of an app kept when older ones are replaced.
     */
    public static int getMaxBackupVersions(Context context) {
        // The value is stored as a string and parsed, so the default "1" gives 1. An entry that is
        // not a decimal integer makes parseInt throw NumberFormatException.
        return Integer.parseInt(prefs(context).getString("max_backup_versions", "1"));
    }

    public static boolean isAutoBackupEnabled(Context context) {
        // Same key as the checkbox wired in onCreate.
        return prefs(context).getBoolean("auto_backup", false);
    }

    public static boolean isNotificationEnabled(Context context) {
        return prefs(context).getBoolean("auto_backup_notification", true);
    }

    /**
     * The packages left out of auto backup, each followed by "---".
     */
    public static String getWhiteList(Context context) {
        // An empty string means no package is left out.
        return prefs(context).getString("white_list", "");
    }

    public static void setWhiteList(Context context, String packages) {
        prefs(context).edit().putString("white_list", packages).commit();
    }
}
