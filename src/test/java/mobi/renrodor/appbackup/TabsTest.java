/*
 * Robolectric tests of the data jobs behind the Installed and Archived tabs, each started from
 * Phone.prepare with two aapt-built apps installed (notes at version 3, radio at version 5).
 * Helpers find rows by package name, add one for each list's header row, long-press rows to drive
 * the item menus, and read the next started activity to check the intents handed to the installer,
 * store, settings, share chooser or Wi-Fi sender. Background work is awaited with Phone.idleUntil
 * on visible results such as adapter counts, dialog animation and button state, and list reloads
 * are triggered by sending the app's broadcasts. Backups are files named package-version.apk in
 * the folder from AppUtils.getBackupPath.
 */
package mobi.renrodor.appbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import mobi.elrora.common.storage.StorageUtils;
import mobi.elrora.wifitransfer.FileServer;
import mobi.elrora.wifitransfer.ScanActivity;
import mobi.elrora.wifitransfer.ServerManager;
import mobi.renrodor.appbackup.backup.BackupAdDialog;
import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppListAdapter;
import mobi.renrodor.common.app.TestApks;

/** The data jobs of the Installed and Archived tabs, each run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * MIME type every installer intent must carry.
     */
    private static final String APK = "application/vnd.android.package-archive";
    /**
     * Prefix of the app's reload broadcast actions; the suffix names the list to reload.
     */
    private static final String RELOAD = "mobi.rennovik.appbackup.action.RELOAD_";

    /**
     * Kept so tests can pause and resume the activity, as when returning from the installer.
     */
    private ActivityController<NewAppBackupActivity> controller;
    private NewAppBackupActivity activity;
    private File backups;
    private File notesApk;
    private File radioApk;

    @Before
    public void setUp() throws Exception {
        Phone.prepare();
        notesApk = Phone.install("com.example.notes", 3, "Notes");
        radioApk = Phone.install("com.example.radio", 5, "Radio");
        // Resolved after prepare so it reflects the mounted external storage.
        backups = new File(AppUtils.getBackupPath(Phone.app));
    }

    @Test
    public void backsUpTheSelectedAppsAndMarksThem() throws Exception {
        start();
        InstalledLayout tab = activity.installedLayout;
        // Tapping rows selects them and opens the tab's action mode.
        tap(tab.listView, "com.example.notes");
        tap(tab.listView, "com.example.radio");
        assertNotNull(tab.actionMode);
        tab.scanButton.performClick();
        BackupAdDialog dialog = backupDialog();
        RecyclerView done = (RecyclerView) dialog.findViewById(R.id.app_list);
        // Running one main-looper task at a time stops as soon as the first app is shown done, so
        // the count text can be read before the second app finishes; sleeping while idle gives the
        // worker thread time to post.
        while (done.getAdapter().getItemCount() == 0) { // one main-looper task at a time, up to the first app
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Only the first 17 characters are compared, the fixed part before the byte counts.
        assertEquals("Backed up 1 apps,", text(dialog, R.id.count_text).substring(0, 17));
        // Four signs that the backup is over: dialog animation done, button re-enabled, both files
        // archived, and notes marked exported.
        Phone.idleUntil(() -> dialog.isAnimationDone() && tab.scanButton.isEnabled()
                && activity.archivedLayout.adapter.getCount() == 2 && find(tab.listView, "com.example.notes").isExported());

        // Each backup has the same length as its source APK.
        assertEquals(notesApk.length(), new File(backups, "com.example.notes-3.apk").length());
        assertEquals(radioApk.length(), new File(backups, "com.example.radio-5.apk").length());
        // The formatted total of both APKs appears as both the done and the expected size.
        String bytes = StorageUtils.formatSize(notesApk.length() + radioApk.length());
        assertEquals("Done : 2 apps, " + bytes + "/" + bytes, text(dialog, R.id.count_text));
        // An empty status text means no failures were counted.
        assertEquals("", text(dialog, R.id.backup_status_text));
        assertEquals(2, done.getAdapter().getItemCount());
        assertEquals("Backed up", rowText(tab.listView, "com.example.notes", R.id.installed_tag));
        // The selection is cleared once the backup ends.
        assertFalse(find(tab.listView, "com.example.notes").isSelected());
    }

    @Test
    public void theItemMenuStartsWhatItNames() throws Exception {
        // Registers a launcher activity for notes so menu item 0 has something to open.
        ComponentName main = new ComponentName("com.example.notes", "com.example.notes.Main");
        shadowOf(Phone.app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(Phone.app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        start();
        ListView list = activity.installedLayout.listView;

        // Item 0 opens the app's launcher activity, 2 its settings details, 3 the uninstaller, 4
        // the store, and 5 a chooser whose EXTRA_INTENT is the send intent.
        assertEquals(main, menu(list, "com.example.notes", 0).getComponent());
        Intent details = menu(list, "com.example.notes", 2);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.notes", details.getDataString());
        Intent uninstall = menu(list, "com.example.notes", 3);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.notes", uninstall.getDataString());
        // The store link's referrer is this app's package, while the shared text's referrer is the
        // shared app's own package.
        assertEquals("market://details?id=com.example.notes&referrer=utm_source%3Dars.apk.SmartConverterapk",
                menu(list, "com.example.notes", 4).getDataString());
        Intent share = menu(list, "com.example.notes", 5).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Notes", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.example.notes&referrer=utm_source%3Dcom.example.notes"));

        // Item 1 starts no screen; it backs the app up in the backup dialog instead.
        assertNull(menu(list, "com.example.notes", 1));
        Phone.idleUntil(() -> backupDialog() != null && backupDialog().isAnimationDone()
                && activity.archivedLayout.adapter.getCount() == 1);
        assertTrue(new File(backups, "com.example.notes-3.apk").exists());
    }

    @Test
    public void restoreHandsEachApkToTheInstallerInTurn() throws Exception {
        // clock is archived but never installed, so its restore must go to the installer.
        File notes = archive("com.example.notes", 3);
        File clock = archive("com.example.clock", 7);
        start();
        ArchivedLayout tab = activity.archivedLayout;
        tap(tab.listView, "com.example.notes");
        tap(tab.listView, "com.example.clock");
        // On the archived tab backupButton starts the restore of the selected files.
        tab.backupButton.performClick();

        HashSet<Uri> installed = new HashSet<>();
        // Only one installer is started at a time; the next starts only after the activity
        // resumes, and the set leaves their order open.
        installed.add(installer(next()));
        assertNull(next());
        controller.pause().resume();
        installed.add(installer(next()));
        assertEquals(new HashSet<>(Arrays.asList(Uri.fromFile(notes), Uri.fromFile(clock))), installed);
        controller.pause().resume();
        // With both files handed over, a further resume starts nothing.
        assertNull(next());

        // The info button's confirm dialog also leads to the installer.
        tab.infoButton.performClick();
        clickButton(DialogInterface.BUTTON_POSITIVE);
        installer(next());
    }

    @Test
    public void deletesTheSelectedBackupsOnlyWhenConfirmed() throws Exception {
        File notes = archive("com.example.notes", 3);
        File clock = archive("com.example.clock", 7);
        start();
        ArchivedLayout tab = activity.archivedLayout;
        tap(tab.listView, "com.example.notes");
        tab.actionMode.getMenu().performIdentifierAction(1048578, 0);
        // Cancelling the confirm dialog keeps both the file and the row.
        clickButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(notes.exists());
        assertEquals(2, tab.adapter.getCount());

        tab.sortButton.performClick();
        // This time both backups are deleted, so after sortButton the selection covers both rows.
        tab.actionMode.getMenu().performIdentifierAction(1048578, 0);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        Phone.idleUntil(() -> tab.adapter.getCount() == 0);
        assertFalse(notes.exists());
        assertFalse(clock.exists());
        AppListAdapter deleted = tab.adapter;
        // Reloading from disk shows the files are gone, not just the rows.
        broadcast(RELOAD + "ARCHIVED_APP_LIST", null);
        Phone.idleUntil(() -> tab.adapter != deleted);
        assertEquals(0, tab.adapter.getCount()); // notes is installed, yet its backup is gone
    }

    @Test
    public void moreSharesTheSelectedApksOrSendsThemOverWifi() throws Exception {
        File clock = archive("com.example.clock", 7);
        start();
        InstalledLayout installed = activity.installedLayout;
        tap(installed.listView, "com.example.notes");
        tap(installed.listView, "com.example.radio");
        installed.actionMode.getMenu().performIdentifierAction(1048578, 0);
        // Item 0 of the dialog shares the selected apps' source APKs through a chooser as one
        // SEND_MULTIPLE.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(new HashSet<>(Arrays.asList(Uri.fromFile(notesApk), Uri.fromFile(radioApk))),
                new HashSet<>(share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));
        // Tapping radio again deselects it, so item 1 hands only notes' APK to ScanActivity for
        // Wi-Fi sending.
        tap(installed.listView, "com.example.radio");
        installed.actionMode.getMenu().performIdentifierAction(1048578, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertSender(next(), notesApk);

        ArchivedLayout archived = activity.archivedLayout;
        tap(archived.listView, "com.example.clock");
        // The archived tab opens the same share or send dialog through its own action mode item.
        archived.actionMode.getMenu().performIdentifierAction(1048579, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Collections.singletonList(Uri.fromFile(clock)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        tap(archived.listView, "com.example.clock");
        tap(archived.listView, "com.example.clock");
        archived.actionMode.getMenu().performIdentifierAction(1048579, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertSender(next(), clock);
    }

    @Test
    public void theArchivedItemMenuInstallsInformsSharesDeletesAndOpensTheStore() throws Exception {
        File clock = archive("com.example.clock", 7);
        start();
        ListView list = activity.archivedLayout.listView;
        // On the archived tab item 0 installs, 1 shows info, 2 shares, 4 opens the store, and 3
        // deletes without starting a screen.
        assertEquals(Uri.fromFile(clock), installer(menu(list, "com.example.clock", 0)));
        assertNull(menu(list, "com.example.clock", 1));
        // TestApks versions are 1.versionCode, so version 7 reads as 1.7.
        assertEquals("Path: " + clock.getPath() + "\nVersion: 1.7\nSize: " + StorageUtils.formatSize(clock.length()),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Intent share = menu(list, "com.example.clock", 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Collections.singletonList(Uri.fromFile(clock)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals("market://details?id=com.example.clock&referrer=utm_source%3Dars.apk.SmartConverterapk",
                menu(list, "com.example.clock", 4).getDataString());
        assertNull(menu(list, "com.example.clock", 3));
        Phone.idleUntil(() -> activity.archivedLayout.adapter.getCount() == 0);
        assertFalse(clock.exists());
    }

    @Test
    public void installsRemovalsAndReloadBroadcastsRefreshTheLists() throws Exception {
        archive("com.example.clock", 7);
        start();
        ListView installed = activity.installedLayout.listView;
        ListView archived = activity.archivedLayout.listView;
        // An archived app that isn't installed has an empty flag; after its install broadcast it
        // reads Installed.
        assertEquals("", rowText(archived, "com.example.clock", R.id.backup_flag));

        Phone.install("com.example.clock", 7, "Clock");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.clock");
        // isMarked on an archived row follows whether that package is installed.
        Phone.idleUntil(() -> has(installed, "com.example.clock") && find(archived, "com.example.clock").isMarked());
        assertEquals("Installed", rowText(archived, "com.example.clock", R.id.backup_flag));

        shadowOf(Phone.app.getPackageManager()).removePackage("com.example.clock");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.clock");
        Phone.idleUntil(() -> !has(installed, "com.example.clock") && !find(archived, "com.example.clock").isMarked());

        Phone.install("com.example.maps", 2, "Maps");
        broadcast(RELOAD + "INSTALLED_APP_LIST", null);
        Phone.idleUntil(() -> has(installed, "com.example.maps"));
        archive("com.example.maps", 2);
        broadcast(RELOAD + "ARCHIVED_APP_LIST", null);
        // After the archive reload, the matching installed row is marked exported.
        Phone.idleUntil(() -> has(archived, "com.example.maps") && find(installed, "com.example.maps").isExported());
        archive("com.example.books", 4);
        // AUTO_BACKUP_DONE with the package as data adds that backup to the archived tab.
        broadcast("mobi.rennovik.appbackup.action.AUTO_BACKUP_DONE", "com.example.books");
        Phone.idleUntil(() -> has(archived, "com.example.books"));
        Phone.install("com.example.games", 9, "Games");
        archive("com.example.games", 9);
        broadcast(RELOAD + "ALL_APP_LIST", null);
        Phone.idleUntil(() -> has(installed, "com.example.games") && has(archived, "com.example.games"));
    }

    @Test
    public void filesReceivedOverWifiShowOnTheArchivedTab() throws Exception {
        String net = "127." + (ProcessHandle.current().pid() % 250 + 1) + ".9."; // apart from other runs' servers
        wifi(net + "1");
        start();
        File maps = TestApks.build(Phone.app.getCacheDir(), "com.example.maps", 2, "Maps");
        // The key set here is the one the form below sends, and sharedFiles names the APK being
        // offered.
        ScanActivity.requestKey = "key";
        ScanActivity.sharedFiles = new ArrayList<>(Collections.singletonList(maps.getPath()));
        // The Wi-Fi address is .2 only while the peer server is built and started, and .1 again
        // before connecting.
        wifi(net + "2");
        FileServer peer = new FileServer(ServerManager.port, Phone.app, null);
        peer.start();
        wifi(net + "1");
        // Binding the local end to .2 makes the request come from the peer's address to the app's
        // server at .1.
        try (Socket socket = new Socket(InetAddress.getByName(net + "1"), ServerManager.port,
                InetAddress.getByName(net + "2"), 0)) {
            // The form gives the key, the byte length and the file name in backup naming.
            String form = "request_key=key&file_length=" + maps.length() + "&file_name0=com.example.maps-2.apk";
            socket.getOutputStream().write(("POST /confirm HTTP/1.1\r\nContent-Length: " + form.length()
                    + "\r\nContent-Type: application/x-www-form-urlencoded\r\n\r\n" + form).getBytes(StandardCharsets.UTF_8));
            // readAllBytes returns once the server closes the connection; its reply ends with
            // received.
            assertTrue(new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8).endsWith("received"));
            // The accept prompt appears on the main thread, so the test idles until it shows.
            Phone.idleUntil(() -> alert("Accept 1 files?") != null);
            alert("Accept 1 files?").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Phone.idleUntil(() -> activity.archivedLayout.adapter.getCount() == 1);
        } finally {
            // Stopping the peer in finally frees its port even when an assertion fails.
            peer.stop();
        }
        assertEquals("com.example.maps", ((AppInfo) activity.archivedLayout.adapter.getItem(0)).getPackageName());
        assertTrue(Arrays.equals(Files.readAllBytes(maps.toPath()),
                Files.readAllBytes(new File(backups, "com.example.maps-2.apk").toPath())));
    }

    @Test
    public void anUnreadableApkCountsAsAFailureAndAnApzRestoreOpensTheStorePage() throws Exception {
        // A protected backup of a package that isn't installed, for the restore check at the end.
        AppInfo locked = new AppInfo("com.example.locked");
        locked.setVersionCode(7);
        locked.setIcon(ContextUtils.getDefaultIcon(Phone.app));
        backups.mkdirs();
        assertTrue(mobi.renrodor.common.app.AppUtils.backupProtected(locked, backups.getPath(), null));
        start();
        InstalledLayout tab = activity.installedLayout;
        tap(tab.listView, "com.example.radio");
        // Deleting radio's APK after selecting it makes its backup fail to read.
        assertTrue(radioApk.delete());
        tab.actionMode.getMenu().performIdentifierAction(1048577, 0);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        Phone.idleUntil(() -> backupDialog() != null && backupDialog().isAnimationDone());
        // The unreadable app counts as one failure and leaves neither an .apk nor an .apz behind.
        assertEquals("Failed:1", text(backupDialog(), R.id.backup_status_text));
        assertFalse(new File(backups, "com.example.radio-5.apk").exists()
                || new File(backups, "com.example.radio-5.apz").exists());

        tap(activity.archivedLayout.listView, "com.example.locked");
        activity.archivedLayout.backupButton.performClick();
        // Restoring the protected backup opens its store page by https rather than the installer.
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://market.android.com/details?id=com.example.locked", store.getDataString());
    }

    @Test
    public void failedBackupsAreCountedAndUnmountedStorageStopsThem() throws Exception {
        archive("com.example.notes", 3);
        start();
        InstalledLayout tab = activity.installedLayout;
        tap(tab.listView, "com.example.notes");
        // Selecting an app already in the backup folder asks whether to continue.
        assertEquals("A selected app is already in the backup folder. Continue?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(tab.listView, "com.example.radio");
        // The folder is emptied and replaced by a plain file so no backup can be written.
        for (File file : backups.listFiles()) {
            file.delete();
        }
        assertTrue(backups.delete() && backups.createNewFile()); // notes is known as backed up, radio can't be
        tab.scanButton.performClick();
        Phone.idleUntil(() -> backupDialog() != null && backupDialog().isAnimationDone() && tab.scanButton.isEnabled());
        assertEquals("Failed:1", text(backupDialog(), R.id.backup_status_text));
        assertEquals("Done : 2 apps, " + StorageUtils.formatSize(notesApk.length() + radioApk.length()) + "/"
                + StorageUtils.formatSize(notesApk.length() + radioApk.length()), text(backupDialog(), R.id.count_text));

        // Clearing the shown dialogs makes the null check below see only dialogs from the next
        // step.
        ShadowDialog.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tap(tab.listView, "com.example.notes");
        tab.scanButton.performClick();
        // With storage unmounted the backup stops at a toast and no dialog opens.
        assertEquals(Phone.app.getString(R.string.installing_app_warning), ShadowToast.getTextOfLatestToast());
        assertNull(backupDialog());
    }

    @Test
    public void restoreAndDeleteNeedASelectionAndAnExistingFile() throws Exception {
        File clock = archive("com.example.clock", 7);
        start();
        ArchivedLayout tab = activity.archivedLayout;
        // Restore with nothing selected shows backup_failure and starts nothing.
        tab.backupButton.performClick();
        assertEquals(Phone.app.getString(R.string.backup_failure), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        tap(tab.listView, "com.example.clock");
        // The file is deleted after selection, so the delete that follows fails with a toast and
        // the row stays.
        assertTrue(clock.delete());
        ShadowToast.reset();
        tab.actionMode.getMenu().performIdentifierAction(1048578, 0);
        clickButton(DialogInterface.BUTTON_POSITIVE);
        // The failure toast is posted from background work, so the test waits for it.
        Phone.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(Phone.app.getString(R.string.backup_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(1, tab.adapter.getCount());
    }

    private void start() {
        controller = Phone.start();
        activity = controller.get();
        // Also checks that the running activity resolves the same backup folder as these tests.
        assertEquals(backups.getPath(), SettingActivity.getBackupPathOrDefault(activity));
    }

    /** Puts an aapt-built APK into the backup folder under its backup name. */
    private File archive(String pkg, int version) throws Exception {
        backups.mkdirs();
        File named = new File(backups, pkg + "-" + version + ".apk");
        // TestApks.build names its output its own way; renaming gives the package-version.apk name
        // that backups use.
        assertTrue(TestApks.build(backups, pkg, version, pkg).renameTo(named));
        return named;
    }

    private void broadcast(String action, String pkg) {
        Intent intent = new Intent(action);
        // Only package events carry package data; reload actions carry none.
        if (pkg != null) {
            intent.setData(Uri.parse("package:" + pkg));
        }
        Phone.app.sendBroadcast(intent);
    }

    /**
     * Replaces the connection info, changing the address the app reads for Wi-Fi.
     */
    private static void wifi(String ip) throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName(ip));
        shadowOf(Phone.app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    }

    /**
     * Takes the oldest recorded start, or null if the activity started nothing.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Checks the intent is an installer view of an APK and returns the file it points at.
     */
    private static Uri installer(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(APK, intent.getType());
        return intent.getData();
    }

    private static void assertSender(Intent intent, File file) {
        assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Collections.singletonList(file.getPath()), intent.getStringArrayListExtra("files"));
    }

    /** Long-presses the package's row, picks the menu item and returns the activity it started. */
    private Intent menu(ListView list, String pkg, int item) {
        // The row is the adapter index plus one for the header; no view is passed because the
        // listener doesn't need one here.
        list.getOnItemLongClickListener().onItemLongClick(list, null, index(list, pkg) + 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return next();
    }

    private static void clickButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // A condition that is already true makes idleUntil drain the main looper once and return.
        Phone.idleUntil(() -> true);
    }

    /**
     * First showing alert with this exact message, or null; String.valueOf turns a missing message
     * into the text null.
     */
    private static AlertDialog alert(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /**
     * Keeps the last BackupAdDialog among all shown dialogs, since one can be shown in each step,
     * or null if none.
     */
    private static BackupAdDialog backupDialog() {
        BackupAdDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = dialog instanceof BackupAdDialog ? (BackupAdDialog) dialog : found;
        }
        return found;
    }

    private static AppListAdapter adapter(ListView list) {
        // Each list wraps its AppListAdapter in a HeaderViewListAdapter because of the header row.
        return (AppListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static boolean has(ListView list, String pkg) {
        for (int i = 0; i < adapter(list).getCount(); i++) {
            if (((AppInfo) adapter(list).getItem(i)).getPackageName().equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    private static int index(ListView list, String pkg) {
        for (int i = 0; i < adapter(list).getCount(); i++) {
            if (((AppInfo) adapter(list).getItem(i)).getPackageName().equals(pkg)) {
                return i;
            }
        }
        // Fails with the package name when the row is absent.
        throw new AssertionError(pkg + " not listed");
    }

    private static AppInfo find(ListView list, String pkg) {
        return (AppInfo) adapter(list).getItem(index(list, pkg));
    }

    /** Taps the package's row; row 0 of each list is its header. */
    private static void tap(ListView list, String pkg) {
        list.performItemClick(null, index(list, pkg) + 1, 0);
        Phone.idleUntil(() -> true);
    }

    private static String rowText(ListView list, String pkg, int id) {
        // getView with no convert view builds a fresh row from the adapter's current data, so text
        // reads right without a layout pass.
        return ((TextView) adapter(list).getView(index(list, pkg), null, list).findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
