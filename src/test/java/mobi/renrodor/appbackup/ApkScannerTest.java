/*
 * Drives the APK finder screen end to end under Robolectric. Each test lays real or broken APK
 * files under the emulated external storage, starts the main activity, opens the finder through
 * the drawer and waits for the background scan to settle. Helpers turn the list into sorted "label
 * version path" strings, tap rows and selection-bar actions, and answer the latest alert dialog,
 * then idle the main looper so posted work has run before the next assertion. The main activity
 * from open() is kept in a field, so tests can reach its backup path setting and its archived tab.
 */
package mobi.renrodor.appbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.renrodor.appbackup.path.ScanProgressDialog;
import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.TestApks;

/** The APK finder, opened from the drawer of the started app, over APK files laid in storage. */
@RunWith(RobolectricTestRunner.class)
public class ApkScannerTest {
    /**
     * External storage root, read once per test; apk() and every path assertion resolve against
     * it.
     */
    private File storage;
    /**
     * Set by open() and null before it; later read for the backup path setting and the archived
     * tab's adapter.
     */
    private NewAppBackupActivity main;

    @Before
    public void setUp() throws Exception {
        Phone.prepare();
        storage = Environment.getExternalStorageDirectory();
    }

    /** Builds a real APK, version 1.2, into the folder below the storage root. */
    private File apk(String folder, String pkg, String label) throws Exception {
        File dir = new File(storage, folder);
        // The mkdirs() result is ignored because the folder may already exist from an earlier
        // apk() call in the same test, as when several APKs go into Download.
        dir.mkdirs();
        // The returned file is the built APK itself, whose full path the row assertions compare
        // against.
        return TestApks.build(dir, pkg, 2, label);
    }

    /** Starts the app, taps the drawer's second entry and starts the screen it asks for. */
    private ApkScannerActivity open() {
        main = Phone.start().get();
        // The drawer entry fires an Intent instead of a screen, so the intent is taken from the
        // shadow and used to build the finder; this checks the drawer wiring and the screen
        // together.
        main.findViewById(R.id.second_item_layout).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // setup() runs the activity through create, start and resume, and callers then wait for
        // the scan that begins.
        return Robolectric.buildActivity(ApkScannerActivity.class, started).setup().get();
    }

    /** Waits until the scan has ended and each row's icon is loaded. */
    private static void scanned(ApkScannerActivity finder) {
        // Icons are checked as well as the progress view because rows() asserts that every icon
        // drawable is set; waiting on the progress view alone could leave an entry whose icon is
        // still null.
        Phone.idleUntil(() -> {
            for (ApkEntry entry : finder.apkList) {
                if (entry.icon == null) return false;
            }
            return finder.progressView.getVisibility() == View.GONE;
        });
    }

    /** The rows as the list shows them: "label version path", each with its icon. */
    private static List<String> rows(ApkScannerActivity finder) {
        List<String> rows = new ArrayList<>();
        // Each row is built fresh through the adapter with no recycled view, so its text reflects
        // the current entry and not whatever the ListView last laid out.
        for (int i = 0; i < finder.apkAdapter.getCount(); i++) {
            View row = finder.apkAdapter.getView(i, null, finder.apkListView);
            assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
            rows.add(text(row, R.id.apk_label) + " " + text(row, R.id.apk_version) + " " + text(row, R.id.apk_path));
        }
        // Natural string order makes the result independent of the order in which the scan found
        // the files; for example "Notes 1.2 …" sorts before "Radio 1.2 …".
        rows.sort(null);
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void tap(ApkScannerActivity finder, int position) {
        // A null view is passed, so the click is handled by its position alone, and the id equals
        // the position.
        finder.apkListView.performItemClick(null, position, position);
        // The condition is already true, so the call is used only to let pending main-looper work
        // run before the caller reads the selection title.
        Phone.idleUntil(() -> true);
    }

    /** Taps an action of the selection bar: 1 cancel, 2 archive, 4 select all. */
    private static void action(ApkScannerActivity finder, int id) {
        // performIdentifierAction returns false when no item with that id is found, so the
        // assertion catches an action missing from the bar.
        assertTrue(finder.actionMode.getMenu().performIdentifierAction(id, 0));
        Phone.idleUntil(() -> true);
    }

    private static AlertDialog answer(int button) {
        // Answers the newest alert, so chained prompts such as archive followed by delete rely on
        // each answer opening the next dialog before the following call.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        Phone.idleUntil(() -> true);
        // Returning the answered dialog lets callers read its message after the click, as the
        // archive test does with the confirmation text.
        return dialog;
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void theScanListsEachApkOutsideTheBackupAndHiddenFolders() throws Exception {
        File notes = apk("Download", "com.example.notes", "Notes");
        File radio = apk("Music/old", "com.example.radio", "Radio");
        // A folder whose name starts with a dot is skipped, so this APK must be missing from the
        // rows.
        apk("Download/.~", "com.example.hidden", "Hidden");
        // APKs already in the backup folder are left out too.
        apk("Mobi_Usage_AppBackup", "com.example.saved", "Saved");
        // A one-byte file that is not an APK, which must not appear either.
        Files.write(new File(storage, "readme.txt").toPath(), new byte[] {1});

        ApkScannerActivity finder = open();
        assertEquals("APK finder", finder.getSupportActionBar().getTitle().toString());
        scanned(finder);

        assertEquals(List.of("Notes 1.2 " + notes, "Radio 1.2 " + radio), rows(finder));
        // The summary shows a path under the storage root; only the prefix is checked because the
        // last path scanned is not fixed.
        assertTrue(finder.summaryText.getText().toString().startsWith(storage.getPath() + "/"));
        assertEquals(View.GONE, finder.emptyView.getVisibility());
        // Once the scan has ended, the stop action is disabled.
        assertFalse(finder.cancelMenuItem.isEnabled());
    }

    @Test
    public void tappingRowsSelectsThemAndTheBarSelectsAllOrCancels() throws Exception {
        apk("Download", "com.example.notes", "Notes");
        apk("Download", "com.example.radio", "Radio");
        apk("Download", "com.example.maps", "Maps");
        ApkScannerActivity finder = open();
        scanned(finder);

        // These positions are adapter positions in scan order; only the selection counts are
        // checked, so which label sits where does not matter.
        tap(finder, 0);
        tap(finder, 2);
        assertEquals("2 selected", finder.actionMode.getTitle());
        // Tapping a selected row again deselects it, taking the count from 2 to 1.
        tap(finder, 2);
        assertEquals("1 selected", finder.actionMode.getTitle());
        action(finder, 4);
        assertEquals("3 selected", finder.actionMode.getTitle());
        action(finder, 1);
        assertNull(finder.actionMode);
        assertEquals(0, finder.getCheckedCount());
        // The header check box selects every row and starts the action mode; a second click clears
        // all of them and ends it.
        CheckBox all = finder.findViewById(R.id.abs__checkBox);
        all.performClick();
        assertEquals("3 selected", finder.actionMode.getTitle());
        all.performClick();
        assertNull(finder.actionMode);
        // Selecting and then deselecting the same row leaves nothing selected, and the action mode
        // ends with the last selection.
        tap(finder, 1);
        tap(finder, 1);
        assertNull(finder.actionMode);
    }

    @Test
    public void archiveMovesTheSelectedApksIntoTheBackupFolderAndTheArchivedTabListsThem() throws Exception {
        File notes = apk("Download", "com.example.notes", "Notes");
        File radio = apk("Download", "com.example.radio", "Radio");
        File maps = apk("Download", "com.example.maps", "Maps");
        ApkScannerActivity finder = open();
        scanned(finder);
        // Read from settings after open(), so the expected folder is whatever the app chose, not a
        // fixed path.
        File backup = new File(SettingActivity.getBackupPath(main));
        // Counted before archiving because the archived tab may already list files; the later wait
        // expects exactly two more.
        int archived = main.archivedLayout.adapter.getCount();

        // Rows are found by label because adapter order is not the sorted order that rows()
        // returns.
        tap(finder, finder.apkList.indexOf(entry(finder, "Notes")));
        tap(finder, finder.apkList.indexOf(entry(finder, "Radio")));
        action(finder, 2);
        assertEquals("Move the selected APK files into " + backup + "?", message(answer(AlertDialog.BUTTON_POSITIVE)));
        // The move runs under a progress dialog, found among all shown dialogs by its type; its
        // confirm text becomes enabled when the work is done.
        ScanProgressDialog progress = (ScanProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ScanProgressDialog).findFirst().get();
        TextView done = progress.findViewById(R.id.confirm_text);
        Phone.idleUntil(done::isEnabled);

        assertEquals("2 / 2", text(progress.getWindow().getDecorView(), R.id.total_count_text));
        assertEquals("100%", text(progress.getWindow().getDecorView(), R.id.percent_text));
        assertTrue(new File(backup, notes.getName()).isFile() && new File(backup, radio.getName()).isFile());
        // The files are moved, not copied: both originals are gone, while the unselected Maps
        // stays.
        assertFalse(notes.exists() || radio.exists());
        assertTrue(maps.exists());
        // The list shrinks after the move on its own schedule, so the test waits for one entry
        // before reading rows.
        Phone.idleUntil(() -> finder.apkList.size() == 1);
        assertEquals(List.of("Maps 1.2 " + maps), rows(finder));
        assertNull(finder.actionMode);
        assertEquals(0, finder.getCheckedCount());

        // The main screen's archived tab is refreshed too, and it must now hold both moved
        // packages.
        Phone.idleUntil(() -> main.archivedLayout.adapter.getCount() == archived + 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < main.archivedLayout.adapter.getCount(); i++) {
            names.add(((AppInfo) main.archivedLayout.adapter.getItem(i)).getPackageName());
        }
        assertTrue(names.containsAll(List.of("com.example.notes", "com.example.radio")));
    }

    private static ApkEntry entry(ApkScannerActivity finder, String label) {
        for (ApkEntry entry : finder.apkList) {
            if (entry.label.equals(label)) return entry;
        }
        // Fails the test, with the label as the message, when no row carries that label.
        throw new AssertionError(label);
    }

    @Test
    public void noToArchivingAsksToDeleteAndOnlyConfirmingDeletes() throws Exception {
        File notes = apk("Download", "com.example.notes", "Notes");
        File radio = apk("Download", "com.example.radio", "Radio");
        ApkScannerActivity finder = open();
        scanned(finder);

        tap(finder, finder.apkList.indexOf(entry(finder, "Notes")));
        action(finder, 2);
        answer(AlertDialog.BUTTON_NEGATIVE);
        // The first No answers the archive prompt and opens a delete prompt; this second No
        // answers that prompt and returns it so its message can be checked.
        assertEquals("Delete the selected backups?", message(answer(AlertDialog.BUTTON_NEGATIVE)));
        assertTrue(notes.exists());
        assertEquals(2, finder.apkList.size());

        action(finder, 2);
        answer(AlertDialog.BUTTON_NEGATIVE);
        // Confirming the delete prompt removes only the selected file and its row.
        answer(AlertDialog.BUTTON_POSITIVE);
        Phone.idleUntil(() -> finder.apkList.size() == 1);
        assertFalse(notes.exists());
        assertTrue(radio.exists());
        assertEquals(List.of("Radio 1.2 " + radio), rows(finder));
        assertNull(finder.actionMode);
        // No toast is shown, because the failure message appears only when a delete fails.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theScanGoesEightLevelsDeepSkipsBrokenApksAndComesBackForLargeFolders() throws Exception {
        // The APK inside seven nested folders is listed, while the one in an eighth folder below
        // it is not.
        File deep = apk("1/2/3/4/5/6/7", "com.example.deep", "Deep");
        apk("1/2/3/4/5/6/7/8", "com.example.deeper", "Deeper");
        // Three bytes under an .apk name cannot be read as a package and yield no row.
        Files.write(new File(storage, "broken.apk").toPath(), new byte[] {1, 2, 3});
        File large = apk("Large", "com.example.large", "Large");
        // One hundred extra files make this a large folder, and its APK must still be listed.
        for (int i = 0; i < 100; i++) {
            new File(large.getParentFile(), "f" + i).createNewFile();
        }
        ApkScannerActivity finder = open();
        scanned(finder);

        assertEquals(List.of("Deep 1.2 " + deep, "Large 1.2 " + large), rows(finder));
    }

    @Test
    public void stopEndsTheScanEarlyAndWithNoneFoundTheEmptyTextShows() throws Exception {
        // A large folder is scanned last, its files before its subfolders: 4000 files take seconds.
        File large = new File(storage, "Large");
        large.mkdirs();
        for (int i = 0; i < 4000; i++) {
            new File(large, "f" + i).createNewFile();
        }
        // The only APK sits in a subfolder of the large folder, so stopping before subfolders are
        // reached leaves nothing found.
        apk("Large/late", "com.example.late", "Late");
        ApkScannerActivity finder = open();
        // Waits until the menu exists and the scan has reported a path, so the stop item can be
        // used while the scan is still running.
        Phone.idleUntil(() -> finder.cancelMenuItem != null && finder.summaryText.length() > 0);
        assertEquals(View.VISIBLE, finder.progressView.getVisibility());
        // The summary names one of the f files, showing the scan is inside the large folder when
        // it is stopped.
        assertTrue(finder.summaryText.getText().toString().startsWith(large + "/f"));
        // Calls the item handler directly instead of tapping the menu.
        finder.onOptionsItemSelected(finder.cancelMenuItem);
        Phone.idleUntil(() -> finder.progressView.getVisibility() == View.GONE);

        assertFalse(finder.cancelMenuItem.isEnabled());
        assertEquals(0, finder.apkList.size());
        assertEquals(View.VISIBLE, finder.emptyView.getVisibility());
        assertEquals("No APK files found", finder.emptyView.getText().toString());
    }

    @Test
    public void anApkThatCannotBeMovedStaysWhereItWas() throws Exception {
        File notes = apk("Download", "com.example.notes", "Notes");
        ApkScannerActivity finder = open();
        scanned(finder);
        // A plain file used as the backup path cannot take the moved APK, so the move fails.
        File blocked = new File(storage, "blocked");
        blocked.createNewFile();
        SettingActivity.setBackupPath(main, blocked.getPath());

        tap(finder, 0);
        action(finder, 2);
        answer(AlertDialog.BUTTON_POSITIVE);
        ScanProgressDialog progress = (ScanProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ScanProgressDialog).findFirst().get();
        Phone.idleUntil(progress.findViewById(R.id.confirm_text)::isEnabled);
        // After the failed move the APK is still in place and its row is kept.
        assertTrue(notes.exists());
        assertEquals(1, finder.apkList.size());
    }

    @Test
    public void aFileThatCannotBeDeletedKeepsItsRowAndSaysSo() throws Exception {
        File notes = apk("Download", "com.example.notes", "Notes");
        ApkScannerActivity finder = open();
        scanned(finder);
        // Removing the file behind the row makes the later delete fail while the row is still
        // listed.
        notes.delete();

        tap(finder, 0);
        action(finder, 2);
        answer(AlertDialog.BUTTON_NEGATIVE);
        answer(AlertDialog.BUTTON_POSITIVE);
        // Waits for the failure toast, then checks that the row was kept.
        Phone.idleUntil(() -> "Some files could not be deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, finder.apkList.size());
    }
}
