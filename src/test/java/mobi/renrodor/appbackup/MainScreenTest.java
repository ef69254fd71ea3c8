/*
 * Exercises the main backup screen under Robolectric: both tabs with selection, sorting and
 * search, the menu and drawer, storage warnings, a version check against a local HTTP server, the
 * Wi-Fi transfer server and the ad settings. Each test prepares the phone, installs packages or
 * writes backup APKs, starts the screen with start() or laterStart(), and reads what the user sees
 * through text-collecting helpers. The controller field is shared with tearDown, which destroys
 * the screen left at the end of each test; tests that restart the screen destroy the earlier one
 * first.
 */
package mobi.renrodor.appbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import localserver.ServiceServer;
import mobi.elrora.common.storage.StorageProvider;
import mobi.elrora.common.storage.StorageVolume;
import mobi.elrora.common.storage.StorageVolumeList;
import mobi.elrora.common.storage.StorageVolumeManager;
import mobi.elrora.wifitransfer.BaseServer;
import mobi.elrora.wifitransfer.FileServer;
import mobi.elrora.wifitransfer.ServerManager;
import mobi.rennovik.moduletlfamily.TLFamilyActivity;
import mobi.renrodor.billing.AdSettings;
import mobi.renrodor.appbackup.virusScan.CloudScanActivity;
import mobi.renrodor.common.app.TestApks;

/** The main screen, started from the launcher, as the user works it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Default backup folder under external storage; the tests expect the app to create it and use
     * it on first start.
     */
    private final File backups = new File(Environment.getExternalStorageDirectory(), "Mobi_Usage_AppBackup");
    /**
     * Null until a start; tearDown destroys the screen only when this is set, and a test clears it
     * after destroying the screen itself.
     */
    private ActivityController<NewAppBackupActivity> controller;
    private NewAppBackupActivity activity;

    @Before
    public void setUp() throws Exception {
        // Points the update check at a local port where no test serves; only the version-check
        // test replaces this URL.
        System.setProperty("update.url", "http://127.0.0.1:9/api/update/");
        Phone.prepare();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop and destroy in that order, the same sequence tests use before a restart,
            // so screen-bound threads and servers end with each test.
            controller.pause().stop().destroy();
        }
    }

    private NewAppBackupActivity start() {
        controller = Phone.start();
        activity = controller.get();
        return activity;
    }

    /** The texts of the visible text views under the view, joined by "|". */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view cuts off its whole subtree, so the text of hidden parts never
        // appears.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Check boxes are TextViews too but are skipped, and empty texts are dropped so separators
        // only fall between real texts; for example "Notes" and "com.example.notes" join as
        // "Notes|com.example.notes".
        if (view instanceof TextView && !(view instanceof CheckBox) && ((TextView) view).length() > 0) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The rows of a list as the user reads them, one string a row. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Negative view types mark ListView header and footer rows, so only data rows are
            // returned.
            if (list.getAdapter().getItemViewType(i) >= 0) {
                rows.add(texts(list.getAdapter().getView(i, null, list)));
            }
        }
        return rows;
    }

    private static View row(ListView list, int position) {
        // Adds the header count, so position 0 means the first data row, matching the rows()
        // indexes.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static boolean checked(ListView list, int position) {
        View row = row(list, position);
        // Rows hold their check box under one of two ids depending on the tab's layout, so both
        // are tried.
        CheckBox box = row.findViewById(R.id.checkbox) != null ? row.findViewById(R.id.checkbox)
                : row.findViewById(R.id.checkbox_selected);
        return box.isChecked();
    }

    private static void idle() {
        // Runs only the tasks already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen frame by frame for a while, as the phone does, so animations run. */
    private void frames() {
        View screen = activity.getWindow().getDecorView();
        // An offscreen bitmap the size of the screen; drawing into it each frame runs the layout
        // and draw passes that animations depend on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            // 50 steps of 20 ms, which makes one second of simulated time in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            screen.draw(canvas);
        }
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void menu(int id) {
        // Ids are Menu.FIRST plus an offset; the tests use +0 for settings, +1 for the sort
        // dialog, +3 for feedback, +4 for rating, +5 for help, +7 for search and +8 for the ad
        // button.
        activity.optionsMenu.performIdentifierAction(id, 0);
    }

    private void showTab(int index) {
        ((ViewGroup) activity.tabStrip.getChildAt(0)).getChildAt(index).performClick();
        // The click only starts the tab change, so the helper waits until currentTab follows.
        Phone.idleUntil(() -> activity.currentTab == index);
    }

    private File backup(String pkg, int versionCode, String label) throws Exception {
        backups.mkdirs();
        // Built in the cache folder and then copied, so the backup folder receives only the named
        // copy.
        File apk = TestApks.build(Phone.app.getCacheDir(), pkg, versionCode, label);
        // The name is label, "_1." and the version code; Notes with code 3 becomes Notes_1.3.apk.
        File copy = new File(backups, label + "_1." + versionCode + ".apk");
        Files.copy(apk.toPath(), copy.toPath());
        return copy;
    }

    @Test
    public void firstStartOpensTheInstalledTabAndMakesTheBackupFolder() {
        start();
        assertEquals("App Backup & Restore", activity.getSupportActionBar().getTitle().toString());
        // Upper-cased so the check holds whatever case the tab strip uses for its labels.
        assertEquals("INSTALLED|ARCHIVED", texts(activity.tabStrip).toUpperCase());
        assertEquals(0, activity.currentTab);
        assertTrue(activity.installedLayout.isShown());
        assertTrue(backups.isDirectory());
        // The first start stores the created folder as the backup path setting.
        assertEquals(backups.getPath(), SettingActivity.getBackupPath(activity));
    }

    @Test
    public void installedTabListsMarksSelectsAndSorts() throws Exception {
        Phone.install("com.example.radio", 5, "Radio");
        Phone.install("com.example.notes", 3, "Notes");
        // A backup of the same package and version makes the installed row show "Backed up".
        backup("com.example.notes", 3, "Notes");
        start();
        InstalledLayout tab = activity.installedLayout;
        // The mark arrives after the list first shows, so the test waits for it before reading all
        // rows.
        Phone.idleUntil(() -> rows(tab.listView).get(0).endsWith("Backed up"));
        List<String> rows = rows(tab.listView);
        assertTrue(rows.get(0), rows.get(0).matches("Notes\\|com.example.notes\\|1.3\\|[0-9.]+KB\\|Backed up"));
        assertTrue(rows.get(1), rows.get(1).matches("Radio\\|com.example.radio\\|1.5\\|[0-9.]+KB"));
        // A third row is listed without being installed here; only its leading text is checked.
        assertTrue(rows.get(2).startsWith("Smart Converter"));
        assertTrue(((ImageView) row(tab.listView, 1).findViewById(R.id.icon)).getDrawable() != null);
        assertEquals("5.7GB free of 15.3GB", texts(tab.storageStatusBar));

        // the header above the rows neither selects nor opens a row
        AlertDialog shown = dialog();
        tab.listView.performItemClick(null, 0, 0);
        assertTrue(tab.onItemLongClick(tab.listView, null, 0, 0));
        // The latest dialog is still the one from before, so the long press on the header opened
        // none.
        assertSame(shown, dialog());
        // With the header at position 0, list position 2 is data row 1, which is how checked()
        // counts.
        tab.listView.performItemClick(null, 2, 2);
        assertTrue(checked(tab.listView, 1));
        assertFalse(checked(tab.listView, 0));
        assertEquals("1 selected", tab.actionMode.getTitle());
        // On this tab the sort button selects every row on the first click and clears the
        // selection on the second.
        tab.sortButton.performClick();
        assertTrue(checked(tab.listView, 0) && checked(tab.listView, 2));
        tab.sortButton.performClick();
        assertFalse(checked(tab.listView, 0) || checked(tab.listView, 1));

        menu(Menu.FIRST + 1);
        // Sort entry 1 moves the third app to the top; entry 2 below moves it to the bottom and is
        // saved as sort order 2.
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertEquals("Smart Converter", texts(row(tab.listView, 0)).split("\\|")[0]);
        // The sort dialog closes itself once a choice is made.
        assertFalse(dialog().isShowing());
        menu(Menu.FIRST + 1);
        shadowOf(dialog()).clickOnItem(2);
        idle();
        assertEquals("Smart Converter", texts(row(tab.listView, 2)).split("\\|")[0]);
        assertEquals(2, SettingActivity.getSortOrder(activity));
    }

    @Test
    public void archivedTabListsTheBackupsMarksInstalledOnesSortsAndSelects() throws Exception {
        Phone.install("com.example.notes", 3, "Notes");
        backup("com.example.notes", 3, "Notes");
        // The upper-case .APK ending shows that the extension match ignores case.
        assertTrue(backup("com.example.gone", 4, "Gone").renameTo(new File(backups, "Gone.APK")));
        // A broken .apz file and a .txt file are added, and only two rows result, so neither is
        // listed.
        Files.write(new File(backups, "broken.apz").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(backups, "notes.txt").toPath(), new byte[] {1});
        start();
        showTab(1);
        ArchivedLayout tab = activity.archivedLayout;
        assertTrue(tab.isShown());
        List<String> rows = rows(tab.listView);
        assertEquals(2, rows.size());
        // Each row reads initial, name, version and size, followed by "Installed" for packages
        // present on the phone.
        assertTrue(rows.get(0), rows.get(0).matches("G\\|Gone\\|1.4\\|[0-9.]+KB"));
        assertTrue(rows.get(1), rows.get(1).matches("N\\|Notes\\|1.3\\|[0-9.]+KB\\|Installed"));
        // Checked by substring because the storage bar's text sits among the tab's other texts.
        assertTrue(texts(tab).contains("19.1GB free of 30.5GB"));

        AlertDialog before = dialog();
        // The archived list also has a header at position 0, and it must neither select nor open
        // anything.
        tab.listView.performItemClick(null, 0, 0);
        assertTrue(tab.onItemLongClick(tab.listView, null, 0, 0));
        assertSame(before, dialog());
        tab.listView.performItemClick(null, 1, 1);
        assertTrue(checked(tab.listView, 0));
        assertFalse(checked(tab.listView, 1));
        // The sort button selects every row here too.
        tab.sortButton.performClick();
        assertTrue(checked(tab.listView, 0) && checked(tab.listView, 1));

        menu(Menu.FIRST + 1);
        // Entry 1 puts Notes first and is saved as sort mode 1, a setting apart from the installed
        // tab's sort order.
        shadowOf(dialog()).clickOnItem(1);
        idle();
        assertTrue(texts(row(tab.listView, 0)).contains("Notes"));
        assertEquals(1, SettingActivity.getSortMode(activity));

        // Not installed first: the row shown as Gone is the one a tap selects.
        tab.sortButton.performClick();
        menu(Menu.FIRST + 1);
        // Entry 6 reorders the rows with an animation, so frames() runs it before rows are looked
        // up by what is drawn.
        shadowOf(dialog()).clickOnItem(6);
        frames();
        // Only the drawn children are searched, and the click uses the adapter position of the
        // child showing Gone, so the selection must follow what is on screen and not the order
        // before sorting.
        for (int i = 0; i < tab.listView.getChildCount(); i++) {
            View shown = tab.listView.getChildAt(i);
            if (texts(shown).contains("Gone")) {
                tab.listView.performItemClick(shown, tab.listView.getPositionForView(shown), 0);
            }
        }
        // getSelectedItems confirms that the tapped row maps to the Gone backup.
        assertEquals("Gone", tab.getSelectedItems().get(0).getName());
        // Choosing the mode used before 6 sorts by it again.
        menu(Menu.FIRST + 1);
        shadowOf(dialog()).clickOnItem(1);
        frames();
        assertTrue(texts(row(tab.listView, 0)).contains("Notes"));
    }

    @Test
    public void archivedTabWithoutBackupsOffersTheApkFinder() {
        start();
        showTab(1);
        TextView hint = activity.archivedLayout.emptyHint;
        // With no backups, the archived tab shows a hint in place of rows.
        assertTrue(hint.isShown());
        assertEquals("Find APK files on this phone", hint.getText().toString());
        hint.performClick();
        // The hint starts the finder, the same screen the drawer's second entry opens.
        assertEquals(ApkScannerActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void searchFiltersTheCurrentTabAsYouType() throws Exception {
        Phone.install("com.example.radio", 5, "Radio");
        Phone.install("com.example.notes", 3, "Notes");
        backup("com.example.notes", 3, "Notes");
        backup("com.example.gone", 4, "Gone");
        start();
        ListView installed = activity.installedLayout.listView;
        // Menu.FIRST + 7 is the toolbar search action.
        MenuItem search = activity.optionsMenu.findItem(Menu.FIRST + 7);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("rad", false);
        assertEquals(1, rows(installed).size());
        assertTrue(rows(installed).get(0).startsWith("Radio"));
        // The tab strip hides while the search view is open; collapsing it brings the strip back
        // and restores all three rows.
        assertFalse(activity.tabStrip.isShown());
        search.collapseActionView();
        assertEquals(3, rows(installed).size());
        assertTrue(activity.tabStrip.isShown());

        // The tab's own search field also filters, and "NOT" still finds Notes, so matching
        // ignores case.
        activity.installedLayout.searchEditText.setText("NOT");
        assertEquals(1, rows(installed).size());
        activity.installedLayout.clearSearchButton.performClick();
        assertEquals(3, rows(installed).size());

        showTab(1);
        ListView archived = activity.archivedLayout.listView;
        // The archived tab's own field filters the same way, and it is cleared before the toolbar
        // search is tried there.
        activity.archivedLayout.searchEdit.setText("go");
        assertEquals(1, rows(archived).size());
        assertTrue(rows(archived).get(0).contains("Gone"));
        activity.archivedLayout.searchEdit.setText("");
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("not", false);
        assertEquals(1, rows(archived).size());
        assertTrue(rows(archived).get(0).contains("Notes"));
        // The toolbar search now filters only the archived tab, leaving the installed list at
        // three rows.
        assertEquals(3, rows(installed).size());
    }

    @Test
    public void menuOpensSettingsFeedbackRateAndHelp() {
        start();
        menu(Menu.FIRST);
        assertEquals(SettingActivity.class.getName(), next().getComponent().getClassName());

        menu(Menu.FIRST + 3);
        // Feedback first asks whether to attach debug information.
        assertEquals(activity.getString(R.string.attach_debug_info), shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent mail = next();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_mail_to), mail.getDataString());
        // The mail body carries the current backup path.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("backup path: " + backups.getPath()));
        menu(Menu.FIRST + 3);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Answering No still sends the mail, but without the debug marker.
        assertFalse(next().getStringExtra(Intent.EXTRA_TEXT).contains("--debug--"));

        menu(Menu.FIRST + 4);
        // Rating opens a dialog that holds a rating bar.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(mobi.renrodor.rateuslib.R.id.c) instanceof RatingBar);

        menu(Menu.FIRST + 5);
        assertEquals("Help", shadowOf(dialog()).getTitle().toString());
        assertEquals(activity.getString(R.string.faq_text), shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void drawerOpensFromHomeAndStartsTheScanTheFinderAndTheAppWall() {
        start();
        // Home opens the drawer, and frames() lets its slide finish before isDrawerOpen is read.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        frames();
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Reading from the parent of the first entry lists all three entries in order.
        assertEquals("Virus scan|APK finder|More apps", texts((View) activity.findViewById(R.id.top_item_layout).getParent()));

        activity.findViewById(R.id.top_item_layout).performClick();
        assertEquals(CloudScanActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.second_item_layout).performClick();
        assertEquals(ApkScannerActivity.class.getName(), next().getComponent().getClassName());
        activity.findViewById(R.id.bottom_item_layout).performClick();
        Intent wall = next();
        assertEquals(TLFamilyActivity.class.getName(), wall.getComponent().getClassName());
        // The app wall is started with a package name passed as extra_name.
        assertEquals("ars.apk.SmartConverterapk", wall.getStringExtra("extra_name"));
    }

    @Test
    public void storageWarningOffersTheCardAndYesMovesTheBackupsThere() throws Exception {
        File old = backup("com.example.gone", 4, "Gone");
        // insertCard adds a writable removable volume, so a later start offers to move internal
        // backups onto it.
        File card = insertCard();
        // The stored path is the one the warning judges; here it is the internal default folder.
        laterStart(backups.getPath());
        AlertDialog ask = dialog();
        assertEquals("The backups are in " + backups + ". Move them to " + card + "/Mobi_Usage_AppBackup?",
                shadowOf(ask).getMessage().toString());
        // Yes moves the files into the card's backup folder and switches the setting; waiting on
        // both adapters means the move is done and the tabs have loaded.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File moved = new File(card, "Mobi_Usage_AppBackup/" + old.getName());
        Phone.idleUntil(() -> activity.archivedLayout.adapter != null && activity.installedLayout.adapter != null);
        assertTrue(moved.isFile());
        assertFalse(old.exists());
        assertEquals(moved.getParent(), SettingActivity.getBackupPath(activity));
        assertEquals(1, activity.archivedLayout.adapter.getCount());

        // backups right at the storage's root are offered the card's root
        controller.pause().stop().destroy();
        String root = Environment.getExternalStorageDirectory().getPath();
        laterStart(root);
        // With the storage root as the backup path, the offer is the card's root, shown as the
        // card path followed by "/".
        assertEquals("The backups are in " + root + ". Move them to " + card + "/?", shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void versionCheckShowsTheUpdateSwitchesTheScanEntryAndRecommendsAnApp() throws Exception {
        File data = new File(Phone.app.getCacheDir(), "server");
        new File(data, "api/update").mkdirs();
        Files.copy(new File("stubs/localserver/data/promo/icon.png").toPath(), new File(data, "icon.png").toPath());
        // The JSON offers version code 2, an av_scan of 0 that goes with the hidden scan entry
        // checked below, and an app to recommend.
        Files.write(new File(data, "api/update/index.json").toPath(), ("{\"version_code\": 2, \"update_info\": \"Version 2\","
                + " \"av_scan\": 0, \"recommend_app\": {\"package_name\": \"com.example.rec\", \"icon\": \"${server}/icon.png\"}}")
                .getBytes("UTF-8"));
        // Port 0 lets the server take a free port; its base URL then goes into the update property
        // read at start.
        ServiceServer server = new ServiceServer(0, data);
        System.setProperty("update.url", server.getBaseUrl() + "/api/update/");
        try {
            start();
            // A one-element array lets the lambda keep the intent it found.
            Intent[] recommended = new Intent[1];
            // next() consumes the started intent, so it is stored at the moment it is found.
            Phone.idleUntil(() -> (recommended[0] = next()) != null);
            assertEquals(RecommendAppActivity.class.getName(), recommended[0].getComponent().getClassName());
            AlertDialog update = dialog();
            assertEquals("A new version is available.", shadowOf(update).getTitle().toString());
            assertEquals("Version 2", shadowOf(update).getMessage().toString());
            assertEquals(View.GONE, activity.findViewById(R.id.top_item_layout).getVisibility());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // Yes on the update dialog opens the store page through a market: link.
            assertTrue(next().getDataString().startsWith("market://details?id=ars.apk.SmartConverterapk"));

            RecommendAppActivity screen = Robolectric.buildActivity(RecommendAppActivity.class, recommended[0]).setup().get();
            screen.findViewById(R.id.btn_open_gplay).performClick();
            assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("market://details?id="));
            // The store button starts the market intent and closes the screen.
            assertTrue(screen.isFinishing());

            // With "Check for updates" off, the app still comes, the update is not offered.
            controller.pause().stop().destroy();
            // With auto_update off, the recommendation still arrives but no update dialog is
            // shown.
            PreferenceManager.getDefaultSharedPreferences(Phone.app).edit().putBoolean("auto_update", false).commit();
            start();
            Phone.idleUntil(() -> next() != null);
            assertFalse(dialog().isShowing());
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void wifiServerListensOnPort7080WithTheBackupFolderWhileTheScreenLives() throws Exception {
        // Other test runs on this machine may hold the port for a moment.
        Phone.idleUntil(() -> !listening());
        start();
        assertEquals(backups.getPath(), ServerManager.storageDir);
        String form = "request_key=k&file_length=4&file_name0=a.apk";
        // A raw HTTP POST to /confirm announcing one file; the reply ends with "received", and the
        // screen then asks whether to accept it.
        try (Socket socket = new Socket("127.0.0.1", 7080)) {
            socket.getOutputStream().write(("POST /confirm HTTP/1.1\r\nContent-Type: application/x-www-form-urlencoded\r\n"
                    + "Content-Length: " + form.length() + "\r\n\r\n" + form).getBytes("UTF-8"));
            assertTrue(new String(socket.getInputStream().readAllBytes(), "UTF-8").endsWith("received"));
        }
        // The accept prompt is shown some time after the request, so the test waits for its text.
        Phone.idleUntil(() -> shadowOf(dialog()).getMessage().toString().equals("Accept 1 files?"));
        FileServer server = ServerManager.getInstance(activity).getServer();
        HandlerThread loader = activity.loaderThread;
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the screen a second time.
        controller = null;
        // Waits at most 5 seconds for the loader thread to end after the screen is destroyed.
        loader.join(5000);
        assertFalse(loader.isAlive());
        // Other screens of earlier tests may start a server of their own, so this one is asked.
        Field socket = BaseServer.class.getDeclaredField("serverSocket");
        // The socket field is private, so reflection reads it; null means the server was stopped
        // with the screen.
        socket.setAccessible(true);
        assertNull(socket.get(server));
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 7080)) {
            // Any successful connection means something is still holding the port.
            return true;
        } catch (IOException refused) {
            return false;
        }
    }

    /** Starts the screen as on a later run, without waiting for the lists. */
    private void laterStart(String backupPath) {
        PreferenceManager.getDefaultSharedPreferences(Phone.app).edit().putInt("open_count", 1)
                .putString("backup_path", backupPath).commit();
        // Built from the launcher intent, the same way the system starts the app.
        Intent launch = Phone.app.getPackageManager().getLaunchIntentForPackage(Phone.app.getPackageName());
        controller = Robolectric.buildActivity(NewAppBackupActivity.class, launch).setup();
        activity = controller.get();
        // Only due tasks run, so the first dialog can be checked before the lists load.
        idle();
    }

    /** A removable card in the phone, found by the storage list as a writable "sd" volume. */
    @SuppressWarnings("unchecked")
    private static File insertCard() throws Exception {
        File card = new File(Phone.app.getCacheDir(), "sdcard1");
        card.mkdirs();
        StorageVolume volume = new StorageVolume("", card.getPath(), true);
        StorageVolumeList list = StorageProvider.getInstance(Phone.app);
        // Added to all three private lists, so the card counts as a volume, as a writable volume
        // and as an sd volume.
        for (String name : new String[] {"volumes", "writableVolumes", "sdVolumes"}) {
            Field field = StorageVolumeManager.class.getDeclaredField(name);
            field.setAccessible(true);
            ((List<StorageVolume>) field.get(list)).add(volume);
        }
        return card;
    }

    @Test
    public void unmountedStorageShowsTheReadOnlyWarningAndItsAlert() {
        // With storage unmounted, the app treats it as read-only.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        start();
        View bar = activity.findViewById(R.id.warning_msg_container);
        assertTrue(bar.isShown());
        assertEquals("Storage is read-only", texts(bar));
        String message = activity.getString(R.string.storage_read_only_message);
        // An alert opens at start with the same message the bar shows again when tapped.
        assertEquals(message, shadowOf(dialog()).getMessage().toString());
        dialog().dismiss();
        bar.performClick();
        assertTrue(dialog().isShowing());
        assertEquals(message, shadowOf(dialog()).getMessage().toString());
    }

    @Test
    public void noKeepsTheBackupsAndStopsAskingButAnUnwritableFolderStillAsks() throws Exception {
        File card = insertCard();
        laterStart(backups.getPath());
        // No keeps the internal folder and shows a warning bar in place of asking again.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Phone.idleUntil(() -> activity.archivedLayout.adapter != null && activity.installedLayout.adapter != null);
        assertEquals("Backups are on internal storage", texts(activity.findViewById(R.id.warning_msg_container)));
        assertEquals(backups.getPath(), SettingActivity.getBackupPath(activity));
        controller.pause().stop().destroy();

        File file = new File(backups, "file");
        file.createNewFile();
        // A plain file as the backup path cannot be written to, so the app asks again even after
        // an earlier No.
        laterStart(file.getPath());
        AlertDialog ask = dialog();
        assertEquals(file + " can't be written. Move the backups to " + card + "/Mobi_Usage_AppBackup/file?",
                shadowOf(ask).getMessage().toString());
        // With the No button hidden and the dialog not cancelable, the user must accept the move.
        assertEquals(View.GONE, ask.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(ask).isCancelable());
    }

    @Test
    public void theMenusAdButtonRunsTheInterstitialWaterfallToItsError() {
        start();
        // Menu.FIRST + 8 carries a custom action view, which is the ad button.
        View button = activity.optionsMenu.findItem(Menu.FIRST + 8).getActionView();
        frames();
        assertTrue(button.isShown() && button.getWidth() > 0);
        // The log is cleared so that only errors from this click are collected.
        ShadowLog.clear();
        button.performClick();
        idle();
        // Facebook's "no fill" hands the request on to AdMob, whose error ends the waterfall.
        List<String> errors = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("handleError~~~~~message:")) {
                // Keeps the text after "message:", skipping its 8 characters.
                errors.add(item.msg.substring(item.msg.indexOf("message:") + 8));
            }
        }
        assertEquals(List.of("No fill", "errorCode:3"), errors);
    }

    @Test
    public void adFreeDropsTheAppWallEntryAndTheShopItem() throws Exception {
        Field adFree = AdSettings.class.getDeclaredField("adFree");
        adFree.setAccessible(true);
        // The field is static, so it is set with a null target.
        adFree.set(null, true);
        try {
            start();
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.bottom_item_layout)).getChildCount());
            assertNull(activity.optionsMenu.findItem(Menu.FIRST + 10));
            assertNull(activity.optionsMenu.findItem(Menu.FIRST + 8));
        } finally {
            // Restored in finally because the static value would otherwise carry into later tests.
            adFree.set(null, false);
        }
    }
}
