package mobi.renrodor.appbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import mobi.elrora.common.storage.StorageProvider;
import mobi.renrodor.appbackup.path.ScanProgressDialog;
import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppInfoCache;
import mobi.renrodor.common.app.AppUtils2;
import mobi.renrodor.common.app.TestApks;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String ACTION = "mobi.rennovik.appbackup.action.";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    private String external;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        external = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Both are built once a process; each test has its own folders.
        for (Class<?> type : new Class<?>[] {StorageProvider.class, AppInfoCache.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static void click(SettingActivity activity, String key) {
        activity.findPreference(key).performClick(activity.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent sent(String action) {
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void preferencesKeepWhatIsWrittenAndStartFromTheirDefaults() {
        assertEquals(external + "/Mobi_Usage_AppBackup", SettingActivity.getBackupPath(context));
        SettingActivity.setBackupPath(context, external + "/Elsewhere");
        assertEquals(external + "/Elsewhere", SettingActivity.getBackupPathOrDefault(context));

        assertTrue(SettingActivity.checkAndMarkFirstRun(context));
        assertFalse(SettingActivity.checkAndMarkFirstRun(context));
        assertEquals("auto", SettingActivity.getLanguage(context));
        SettingActivity.setLanguage(context, "pt_BR");
        assertEquals("pt_BR", SettingActivity.getLanguage(context));
        assertEquals(0, SettingActivity.getSortOrder(context));
        assertEquals(0, SettingActivity.getSortMode(context));

        AppInfo kept = new AppInfo("com.example.kept");
        AppInfo left = new AppInfo("com.example.left");
        left.setSelected(true);
        assertEquals(Collections.emptyList(), AppUtils2.loadSelectedItems(context));
        AppUtils2.saveSelectedItems(context, Arrays.asList(kept, left));
        assertEquals("com.example.left---", SettingActivity.getWhiteList(context));
        assertEquals(Arrays.asList("com.example.left"), AppUtils2.loadSelectedItems(context));
    }

    @Test
    public void withNoUsableVolumeTheBackupPathFallsBackToTheStorageRoot() {
        StorageProvider.getInstance(context).getPreferredVolume().setAvailable(false);
        assertEquals("", SettingActivity.getBackupPath(context));
        assertEquals(AppUtils.getBackupDirectory(), SettingActivity.getBackupPathOrDefault(context));
    }

    @Test
    public void theScreenStoresEachSettingUnderTheKeyItsAccessorReads() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(external + "/Mobi_Usage_AppBackup", activity.findPreference("backup_path").getSummary());
        for (String key : new String[] {"language", "reload_app_list", "rate_app", "about"}) {
            assertNotNull(key, activity.findPreference(key));
        }
        click(activity, "show_system_apps");
        assertTrue(SettingActivity.isShowSystemApps(context));
        assertNotNull(sent(ACTION + "RELOAD_INSTALLED_APP_LIST"));
        for (String key : new String[] {"auto_backup_notification", "replace_old_versions", "show_storage_status",
                "hide_warning_bar", "auto_update"}) {
            click(activity, key);
        }
        assertFalse(SettingActivity.isNotificationEnabled(context));
        assertTrue(SettingActivity.getBackupNameFormat(context));
        assertFalse(SettingActivity.isStorageBarEnabled(context));
        assertTrue(SettingActivity.isHideWarningBar(context));
        assertFalse(SettingActivity.isAutoUpdate(context));
        assertEquals(1, SettingActivity.isOverwriteEnabled(context));
        click(activity, "max_backup_versions");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, SettingActivity.isOverwriteEnabled(context));

        // Turning auto backup on with an empty black list opens the black list; off, nothing opens.
        ShadowActivity screen = shadowOf(activity);
        click(activity, "auto_backup");
        assertTrue(SettingActivity.isAutoBackupEnabled(context));
        assertEquals(BlackListActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        click(activity, "auto_backup");
        assertNull(screen.getNextStartedActivity());
        assertFalse(activity.findPreference("black_list").isEnabled());
    }

    @Test
    public void theBackupPathEntryMovesTheBackupsToTheFolderSavedThere() throws Exception {
        File old = new File(SettingActivity.getBackupPath(context));
        old.mkdirs();
        Files.write(new File(old, "a-1.apk").toPath(), new byte[] {1});
        Files.write(new File(old, "b-2.apz").toPath(), new byte[] {2});
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, "backup_path");
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(0, open.requestCode);

        EditBackupPathActivity edit = Robolectric.buildActivity(EditBackupPathActivity.class, open.intent).setup().get();
        assertEquals("Mobi_Usage_AppBackup", edit.relativePathInput.getText().toString());
        assertEquals(external + "/", edit.storageSpinner.getSelectedItem());
        edit.relativePathInput.setText("Moved");
        edit.findViewById(R.id.button_save).performClick();
        ScanProgressDialog dialog = (ScanProgressDialog) ShadowDialog.getLatestDialog();
        TextView action = dialog.findViewById(R.id.confirm_text);
        waitFor(action::isEnabled);

        assertEquals(external + "/Moved", SettingActivity.getBackupPath(context));
        assertTrue(new File(external, "Moved/a-1.apk").exists());
        assertTrue(new File(external, "Moved/b-2.apz").exists());
        assertFalse(old.exists());
        assertEquals("2 / 2", ((TextView) dialog.findViewById(R.id.total_count_text)).getText().toString());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.percent_text)).getText().toString());
        assertNotNull(sent(ACTION + "RELOAD_ARCHIVED_APP_LIST"));

        action.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.detail_layout).getVisibility());
        action.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(edit.isFinishing());
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        assertEquals(external + "/Moved", settings.findPreference("backup_path").getSummary());
    }

    @Test
    public void aBadOrUnwritablePathIsRefusedWithItsMessage() throws Exception {
        EditBackupPathActivity edit = Robolectric.setupActivity(EditBackupPathActivity.class);
        View save = edit.findViewById(R.id.button_save);
        edit.relativePathInput.setText(" ");
        save.performClick();
        assertEquals(edit.getString(R.string.backup_dir_not_empty), message());

        edit.useCustomPathCheck.performClick();
        assertEquals(View.VISIBLE, edit.customPathLayout.getVisibility());
        assertEquals(View.GONE, edit.storageLayout.getVisibility());
        File plain = new File(external, "plain");
        plain.createNewFile();
        String[][] refused = {
                {external + "/my backups", edit.getString(R.string.warning_invalid_backup_folder_path)},
                {"/system/backups", edit.getString(R.string.warning_cannot_use_this_path)},
                {plain + "/backups", edit.getString(R.string.warning_cannot_create_backup_folder)},
                {plain.getPath(), edit.getString(R.string.warning_backup_dir_does_not_write, plain.getPath())}};
        for (String[] path : refused) {
            edit.fullPathInput.setText(path[0]);
            save.performClick();
            assertEquals(path[0], path[1], message());
        }
        assertEquals(external + "/Mobi_Usage_AppBackup", SettingActivity.getBackupPath(context));
        assertFalse(edit.isFinishing());
        edit.findViewById(R.id.button_cancel).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void theBlackListKeepsTheCheckedAppsAcrossSearchAndSelectAll() throws Exception {
        TestApks.install(context, TestApks.build(tmp.getRoot(), "com.example.alpha", 1, "Alpha"));
        TestApks.install(context, TestApks.build(tmp.getRoot(), "com.example.beta", 1, "Beta"));
        BlackListActivity activity = Robolectric.setupActivity(BlackListActivity.class);
        waitFor(() -> activity.adapter != null);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        ListView list = activity.findViewById(R.id.black_list_view);
        list.performItemClick(null, position(activity, "Alpha"), 0);
        assertEquals(Arrays.asList("com.example.alpha"), AppUtils2.loadSelectedItems(context));

        Field search = BlackListActivity.class.getDeclaredField("searchView");
        search.setAccessible(true);
        ((SearchView) search.get(activity)).setQuery("bet", false);
        assertEquals(1, activity.adapter.getCount());
        activity.findViewById(R.id.select_all_layout).performClick();
        assertEquals(Arrays.asList("com.example.alpha", "com.example.beta"), AppUtils2.loadSelectedItems(context));
        activity.findViewById(R.id.deselect_all_layout).performClick();
        assertEquals(Arrays.asList("com.example.alpha"), AppUtils2.loadSelectedItems(context));

        BlackListActivity again = Robolectric.setupActivity(BlackListActivity.class);
        waitFor(() -> again.adapter != null);
        ListView list2 = again.findViewById(R.id.black_list_view);
        for (String name : new String[] {"Alpha", "Beta"}) {
            View row = again.adapter.getView(position(again, name), null, list2);
            assertEquals(name, ((TextView) row.findViewById(R.id.black_list_name)).getText().toString());
            assertEquals(name.equals("Alpha"), ((CheckBox) row.findViewById(R.id.black_list_check)).isChecked());
        }
    }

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
    private Intent added(String pkg) {
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg))
                .setClassName(context, AutoBackupReceiver.class.getName()));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context).getNextStartedService();
    }

    private Intent installApp(String pkg, String label) throws Exception {
        TestApks.install(context, TestApks.build(tmp.getRoot(), pkg, 4, label));
        return added(pkg);
    }

    @Test
    public void installingAnAppBacksItUpWhenAutoBackupIsOn() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("auto_backup", true).commit();
        Intent start = installApp("com.example.alpha", "Alpha");
        Robolectric.buildService(AutoBackupService.class, start).create().get().onHandleIntent(start);

        assertTrue(new File(SettingActivity.getBackupPath(context), "com.example.alpha-4.apk").exists());
        assertEquals("package:com.example.alpha", sent(ACTION + "AUTO_BACKUP_DONE").getDataString());
        Notification posted = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals("Backed up Alpha", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void autoBackupSkipsWhatItMustAndWarnsWithoutStorage() throws Exception {
        assertNull(installApp("com.example.off", "Off"));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("auto_backup", true)
                .putBoolean("auto_backup_notification", false).commit();
        SettingActivity.setWhiteList(context, "com.example.listed---");
        assertNull(installApp("com.example.listed", "Listed"));
        assertNull(added(context.getPackageName()));

        Intent start = installApp("com.example.quiet", "Quiet");
        AutoBackupService service = Robolectric.buildService(AutoBackupService.class, start).create().get();
        service.onHandleIntent(start);
        assertTrue(new File(SettingActivity.getBackupPath(context), "com.example.quiet-4.apk").exists());
        assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Intent late = installApp("com.example.late", "Late");
        service.onHandleIntent(late);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("com.example.late"));
        assertFalse(new File(SettingActivity.getBackupPath(context), "com.example.late-4.apk").exists());
    }

    @Test
    public void choosingALanguageStoresItAndRestartsTheApp() {
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = context.getPackageName();
        launcher.activityInfo.name = "mobi.renrodor.appbackup.NewAppBackupActivity";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName()), launcher);
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        click(activity, "language");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.default_language), shadowOf(dialog).getItems()[0].toString());
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(2);

        assertEquals("pt_BR", SettingActivity.getLanguage(context));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(launcher.activityInfo.name, restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Locale system = Locale.getDefault();
        AppUtils.applyLanguage(activity);
        assertEquals(new Locale("pt", "BR"), Locale.getDefault());
        Locale.setDefault(system);
    }

    @Test
    public void reloadClearsTheAppCacheOnConfirmAndAboutAndRateOpen() {
        mobi.renrodor.common.app.AppUtils.getInstalledAppInfos(context, ContextUtils.getLoadOptions(context));
        AppInfoCache cache = AppInfoCache.getInstance(context, ContextUtils.getLoadOptions(context));
        assertFalse(cache.loadAll(true).isEmpty());
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        click(activity, "reload_app_list");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cache.loadAll(true).isEmpty());
        assertNotNull(sent(ACTION + "RELOAD_ALL_APP_LIST"));

        click(activity, "about");
        assertEquals(activity.getString(R.string.about_message), message());
        click(activity, "rate_app");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://details?id=ars.apk.SmartConverterapk"));
    }
}
