/*
 * Robolectric tests of the settings screen as reached from the app's launcher. Each test resets
 * process state through Phone.prepare, then drives preferences by key through click, which
 * performs the click and drains the main looper so listeners and dialogs settle before the asserts
 * run. openSettings keeps the launcher activity in main, so tests can watch its installed and
 * archived lists react to setting changes. next checks which screen was started and builds it from
 * that intent, chaining screens as a device would. Auto backup is tested by delivering
 * PACKAGE_ADDED to the receiver and then running the service it asked for by hand.
 */
package mobi.renrodor.appbackup;

import static mobi.renrodor.appbackup.Phone.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import mobi.elrora.common.storage.StorageProvider;
import mobi.elrora.wifitransfer.ServerManager;
import mobi.renrodor.appbackup.path.ScanProgressDialog;
import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppListAdapter;
import mobi.renrodor.common.app.AppUtils2;
import mobi.renrodor.common.app.TestApks;

/**
 * Runs on the Robolectric runner so the activities, preferences, dialogs and shadows used below
 * work without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The launcher activity opened by openSettings; it stays null in tests that never call
     * openSettings, and its list adapters are read after settings change.
     */
    private NewAppBackupActivity main;
    /**
     * Absolute root of the shadowed external storage, from which the expected backup paths are
     * built.
     */
    private String external;

    @Before
    public void setUp() throws Exception {
        // Runs before every test so storage, Wi-Fi and the singletons left by an earlier test's
        // application are reset.
        Phone.prepare();
        external = Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Starts the app from its launcher and opens the settings from its menu. */
    private SettingActivity openSettings() {
        main = Phone.start().get();
        // Menu.FIRST is the id this test treats as the settings entry; performIdentifierAction
        // runs its handler, which records the start of SettingActivity.
        main.optionsMenu.performIdentifierAction(Menu.FIRST, 0);
        // The settings screen doesn't run until next builds it from the recorded intent.
        return next(main, SettingActivity.class);
    }

    /** Builds the screen that the activity started last. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the oldest recorded start off the shadow's queue, or null if there is none, so
        // each call consumes one start; a null intent fails on getComponent below.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing the class name makes a wrong target fail here, with both names, rather than
        // inside setup.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the built screen through create, start and resume so its preferences and
        // views exist.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(SettingActivity activity, String key) {
        // Clicking through the screen runs the same preference handlers as a tap: a checkbox
        // toggles and is saved, a list opens its dialog, an entry with an intent starts it.
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
        // Dialogs shown and work posted by the click handler only run once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the adapter by display name, not package name, returning false on an empty list.
     */
    private static boolean lists(AppListAdapter list, String label) {
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(((AppInfo) list.getItem(i)).getAppName())) return true;
        }
        return false;
    }

    /**
     * Message of the most recently shown alert; with no alert shown this throws instead of
     * returning.
     */
    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void withNoUsableVolumeTheBackupPathFallsBackToTheStorageRoot() {
        // With the preferred volume marked unavailable, getBackupPath yields an empty string and
        // getBackupPathOrDefault falls back to AppUtils.getBackupDirectory.
        StorageProvider.getInstance(app).getPreferredVolume().setAvailable(false);
        assertEquals("", SettingActivity.getBackupPath(app));
        assertEquals(AppUtils.getBackupDirectory(), SettingActivity.getBackupPathOrDefault(app));
    }

    @Test
    public void theScreenStoresEachSettingUnderTheKeyItsAccessorReads() {
        // A hand-made package flagged FLAG_SYSTEM with a source under /system, which the installed
        // list must hide until show_system_apps is set.
        PackageInfo clock = new PackageInfo();
        clock.packageName = "com.example.clock";
        clock.applicationInfo = new ApplicationInfo();
        clock.applicationInfo.packageName = clock.packageName;
        clock.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        clock.applicationInfo.sourceDir = "/system/app/Clock.apk";
        shadowOf(app.getPackageManager()).installPackage(clock);
        SettingActivity activity = openSettings();
        // Before any change the summary shows the default folder, Mobi_Usage_AppBackup under the
        // external root.
        assertEquals(external + "/Mobi_Usage_AppBackup", activity.findPreference("backup_path").getSummary());
        assertFalse(lists(main.installedLayout.adapter, "com.example.clock"));
        click(activity, "show_system_apps");
        assertTrue(SettingActivity.isShowSystemApps(app));
        // The installed list reloads in the background after the toggle, so the test waits for the
        // row instead of asserting at once.
        Phone.idleUntil(() -> lists(main.installedLayout.adapter, "com.example.clock"));

        // Each of these checkboxes is toggled exactly once, so the asserts below give the value
        // each accessor reads after one flip from its default.
        for (String key : new String[] {"auto_backup_notification", "replace_old_versions", "show_storage_status",
                "hide_warning_bar", "auto_update"}) {
            click(activity, key);
        }
        assertFalse(SettingActivity.isNotificationEnabled(app));
        assertTrue(SettingActivity.isReplaceOldVersions(app));
        assertFalse(SettingActivity.isStorageBarEnabled(app));
        assertTrue(SettingActivity.isHideWarningBar(app));
        assertFalse(SettingActivity.isAutoUpdate(app));
        // The default is 1; picking item 2 of the choice dialog below stores 3.
        assertEquals(1, SettingActivity.getMaxBackupVersions(app));
        click(activity, "max_backup_versions");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, SettingActivity.getMaxBackupVersions(app));
    }

    @Test
    public void theBackupPathEntryMovesTheBackupsToTheFolderSavedThere() throws Exception {
        // The default backup folder gets an aapt-built APK and a one-byte .apz, so the move
        // handles two files of different kinds.
        File old = new File(external, "Mobi_Usage_AppBackup");
        old.mkdirs();
        TestApks.build(old, "com.example.alpha", 1, "Alpha");
        Files.write(new File(old, "b-2.apz").toPath(), new byte[] {2});
        SettingActivity settings = openSettings();
        // Alpha shows on the archived tab from the old folder before anything moves.
        assertTrue(lists(main.archivedLayout.adapter, "Alpha"));
        // A reload replaces the adapter, so a different instance later proves the archived list
        // was reloaded after the move.
        AppListAdapter before = main.archivedLayout.adapter;
        click(settings, "backup_path");

        EditBackupPathActivity edit = next(settings, EditBackupPathActivity.class);
        // The editor opens prefilled with the relative folder name and, in the spinner, the
        // storage root with a trailing slash.
        assertEquals("Mobi_Usage_AppBackup", edit.relativePathInput.getText().toString());
        assertEquals(external + "/", edit.storageSpinner.getSelectedItem());
        edit.relativePathInput.setText("Moved");
        edit.findViewById(R.id.button_save).performClick();
        // Saving starts the move in a ScanProgressDialog; its confirm text is enabled only when
        // the move ends, so waiting on isEnabled waits for the move.
        ScanProgressDialog dialog = (ScanProgressDialog) ShadowDialog.getLatestDialog();
        TextView action = dialog.findViewById(R.id.confirm_text);
        Phone.idleUntil(action::isEnabled);

        assertEquals(external + "/Moved", SettingActivity.getBackupPath(app));
        // The Wi-Fi transfer's static storageDir follows the new path as well.
        assertEquals(external + "/Moved", ServerManager.storageDir);
        assertTrue(new File(external, "Moved/com.example.alpha-1.src.apk").exists());
        assertTrue(new File(external, "Moved/b-2.apz").exists());
        // The old folder is gone once both files have moved out of it.
        assertFalse(old.exists());
        // 2 of 2 files moved, shown as a count and as 100%.
        assertEquals("2 / 2", ((TextView) dialog.findViewById(R.id.total_count_text)).getText().toString());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.percent_text)).getText().toString());
        Phone.idleUntil(() -> main.archivedLayout.adapter != before && lists(main.archivedLayout.adapter, "Alpha"));

        // The first click on the confirm text opens the detail section; the second closes the
        // dialog and finishes the editor.
        action.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.detail_layout).getVisibility());
        action.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(edit.isFinishing());
        // The result is delivered by hand with RESULT_CANCELED, and the summary still shows the
        // new path, so it comes from the stored setting rather than the result code.
        shadowOf(settings).receiveResult(edit.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(external + "/Moved", settings.findPreference("backup_path").getSummary());
    }

    @Test
    public void aBadOrUnwritablePathIsRefusedWithItsMessage() throws Exception {
        SettingActivity settings = openSettings();
        click(settings, "backup_path");
        EditBackupPathActivity edit = next(settings, EditBackupPathActivity.class);
        View save = edit.findViewById(R.id.button_save);
        // A relative path of only a space is refused with backup_dir_not_empty.
        edit.relativePathInput.setText(" ");
        save.performClick();
        assertEquals(edit.getString(R.string.backup_dir_not_empty), message());

        // The custom path check swaps the storage spinner and relative name for a single full path
        // field.
        edit.useCustomPathCheck.performClick();
        assertEquals(View.VISIBLE, edit.customPathLayout.getVisibility());
        assertEquals(View.GONE, edit.storageLayout.getVisibility());
        // A plain file: a folder can't be created beneath it, and the file itself is no usable
        // folder.
        File plain = new File(external, "plain");
        plain.createNewFile();
        // Each row pairs a full path with its expected refusal: a name with a space, a system
        // path, a path under a plain file, and the plain file itself.
        String[][] refused = {
                {external + "/my backups", edit.getString(R.string.warning_invalid_backup_folder_path)},
                {"/system/backups", edit.getString(R.string.warning_cannot_use_this_path)},
                {plain + "/backups", edit.getString(R.string.warning_cannot_create_backup_folder)},
                {plain.getPath(), edit.getString(R.string.warning_backup_dir_does_not_write, plain.getPath())}};
        for (String[] path : refused) {
            edit.fullPathInput.setText(path[0]);
            save.performClick();
            // The path is the assertion's message, so a failure names the row it came from.
            assertEquals(path[0], path[1], message());
        }
        // After all refusals the stored path is still the default and the editor stays open until
        // cancel finishes it.
        assertEquals(external + "/Mobi_Usage_AppBackup", SettingActivity.getBackupPath(app));
        assertFalse(edit.isFinishing());
        edit.findViewById(R.id.button_cancel).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void theBlackListKeepsTheCheckedAppsAcrossSearchAndSelectAll() throws Exception {
        // Two installed apps give the black list rows to check and to filter.
        Phone.install("com.example.alpha", 1, "Alpha");
        Phone.install("com.example.beta", 1, "Beta");
        SettingActivity settings = openSettings();
        // Turning auto backup on with an empty black list opens the black list.
        click(settings, "auto_backup");
        assertTrue(SettingActivity.isAutoBackupEnabled(app));
        BlackListActivity activity = next(settings, BlackListActivity.class);
        // The black list loads in the background; the adapter is set only when loading ends.
        Phone.idleUntil(() -> activity.adapter != null);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        ListView list = activity.findViewById(R.id.black_list_view);
        // A row click toggles the app and saves the selection at once, as
        // AppUtils2.loadSelectedItems shows.
        list.performItemClick(null, position(activity, "Alpha"), 0);
        assertEquals(Arrays.asList("com.example.alpha"), AppUtils2.loadSelectedItems(app));

        // searchView is private, so it is reached by reflection to type a query.
        Field search = BlackListActivity.class.getDeclaredField("searchView");
        search.setAccessible(true);
        ((SearchView) search.get(activity)).setQuery("bet", false);
        assertEquals(1, activity.adapter.getCount());
        activity.findViewById(R.id.select_all_layout).performClick();
        assertEquals(Arrays.asList("com.example.alpha", "com.example.beta"), AppUtils2.loadSelectedItems(app));
        activity.findViewById(R.id.deselect_all_layout).performClick();
        assertEquals(Arrays.asList("com.example.alpha"), AppUtils2.loadSelectedItems(app));

        // Off, the entry is disabled; on again with a black list, nothing opens; the entry reopens it.
        click(settings, "auto_backup");
        // With auto backup off the black_list entry is disabled.
        assertFalse(settings.findPreference("black_list").isEnabled());
        click(settings, "auto_backup");
        // Turned on again with a non-empty black list, no screen is started.
        assertNull(shadowOf(settings).getNextStartedActivity());
        click(settings, "black_list");
        BlackListActivity again = next(settings, BlackListActivity.class);
        Phone.idleUntil(() -> again.adapter != null);
        ListView list2 = again.findViewById(R.id.black_list_view);
        // The reopened list shows the stored selection: Alpha checked, Beta unchecked.
        for (String name : new String[] {"Alpha", "Beta"}) {
            View row = again.adapter.getView(position(again, name), null, list2);
            assertEquals(name, ((TextView) row.findViewById(R.id.black_list_name)).getText().toString());
            assertEquals(name.equals("Alpha"), ((CheckBox) row.findViewById(R.id.black_list_check)).isChecked());
        }
    }

    /**
     * Adapter index of the app with this display name; an AssertionError names it when absent.
     */
    private static int position(BlackListActivity activity, String name) {
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            if (name.equals(((AppInfo) activity.adapter.getItem(i)).getAppName())) return i;
        }
        throw new AssertionError(name);
    }

    /**
     * Delivers PACKAGE_ADDED to the manifest's receiver, named because Robolectric keeps only the
     * actions of a manifest filter, not its data scheme. Returns the service start it asked for.
     */
    private static Intent added(String pkg) {
        // setClassName makes the broadcast explicit to AutoBackupReceiver.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .setClassName(app, AutoBackupReceiver.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the receiver started no service, which the tests read as the package being
        // skipped.
        return shadowOf(app).getNextStartedService();
    }

    /**
     * Every app installed here has version 4, so its backup is named package-4.apk.
     */
    private static Intent installApp(String pkg, String label) throws Exception {
        Phone.install(pkg, 4, label);
        return added(pkg);
    }

    @Test
    public void installingAnAppBacksItUpWhenAutoBackupIsOn() throws Exception {
        click(openSettings(), "auto_backup");
        AppListAdapter before = main.archivedLayout.adapter;
        Intent start = installApp("com.example.alpha", "Alpha");
        // onHandleIntent is called directly on the test thread, so the backup has finished when it
        // returns.
        Robolectric.buildService(AutoBackupService.class, start).create().get().onHandleIntent(start);

        // The backup lands in the configured path under package-version.apk.
        assertTrue(new File(SettingActivity.getBackupPath(app), "com.example.alpha-4.apk").exists());
        Phone.idleUntil(() -> main.archivedLayout.adapter != before && lists(main.archivedLayout.adapter, "Alpha"));
        // Notification id 0 carries the title naming the app backed up.
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Backed up Alpha", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void autoBackupSkipsWhatItMustAndWarnsWithoutStorage() throws Exception {
        // Auto backup is off by default, so an install starts no service.
        assertNull(installApp("com.example.off", "Off"));
        // A package named in the white list setting is skipped, and so is the app's own package.
        SettingActivity.setWhiteList(app, "com.example.listed---");
        // commit writes synchronously, so the receiver sees both values on the next broadcast.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("auto_backup", true).putBoolean("auto_backup_notification", false).commit();
        assertNull(installApp("com.example.listed", "Listed"));
        assertNull(added(app.getPackageName()));

        // With notifications off the backup still happens, but nothing is posted.
        Intent start = installApp("com.example.quiet", "Quiet");
        AutoBackupService service = Robolectric.buildService(AutoBackupService.class, start).create().get();
        service.onHandleIntent(start);
        assertTrue(new File(SettingActivity.getBackupPath(app), "com.example.quiet-4.apk").exists());
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        // With storage unmounted the service writes nothing and posts a toast ending in the
        // package name; the toast shows only after the main looper idles.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        service.onHandleIntent(installApp("com.example.late", "Late"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("com.example.late"));
        assertFalse(new File(SettingActivity.getBackupPath(app), "com.example.late-4.apk").exists());
    }

    @Test
    public void choosingALanguageStoresItAndRestartsTheApp() {
        SettingActivity activity = openSettings();
        click(activity, "language");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The first item is the default language and is checked when nothing was chosen.
        assertEquals(activity.getString(R.string.default_language), shadowOf(dialog).getItems()[0].toString());
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Item 2 stores pt_BR, finishes the screen, kills the process and restarts the launcher
        // activity.
        shadowOf(dialog).clickOnItem(2);

        assertEquals("pt_BR", SettingActivity.getLanguage(app));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The restarted activity changes the JVM-wide default locale, so the system one is kept to
        // be put back at the end.
        Locale system = Locale.getDefault();
        NewAppBackupActivity restarted = next(activity, NewAppBackupActivity.class);
        assertEquals(new Locale("pt", "BR"), Locale.getDefault());
        // A Portuguese title shows the stored language was applied on restart.
        assertEquals("Backup e Restauração de Apps", restarted.getSupportActionBar().getTitle().toString());
        Locale.setDefault(system);
    }

    @Test
    public void reloadClearsTheAppCacheOnConfirmAndAboutAndRateOpen() throws Exception {
        Phone.install("com.example.alpha", 1, "Alpha");
        SettingActivity activity = openSettings();
        assertTrue(lists(main.installedLayout.adapter, "Alpha"));
        // The same version under another label: only a cleared cache shows the new one.
        PackageInfo alpha = app.getPackageManager().getPackageInfo("com.example.alpha", 0);
        alpha.applicationInfo.nonLocalizedLabel = "Renamed";
        shadowOf(app.getPackageManager()).installPackage(alpha);
        click(activity, "reload_app_list");
        // The reload asks for confirmation; only the positive button clears the cache and reloads.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idleUntil(() -> lists(main.installedLayout.adapter, "Renamed"));

        click(activity, "about");
        // About shows about_message in an alert.
        assertEquals(activity.getString(R.string.about_message), message());
        click(activity, "rate_app");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens the store's details page for the app's own package id.
        assertTrue(store.getDataString().startsWith("market://details?id=ars.apk.SmartConverterapk"));
    }
}
