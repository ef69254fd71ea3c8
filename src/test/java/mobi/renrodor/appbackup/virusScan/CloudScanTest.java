/*
 * Drives the cloud virus-scan screen end to end and checks what it shows for a flagged app, a
 * clean scan, risky device settings, a cancel and an engine error. The test registers itself with
 * the default EventBus and records every scan stage that is posted. startScan builds the activity
 * and clicks the fragment's scan button. awaitStage then waits until a stage has been recorded and
 * idles the main looper, so the screen's queued UI updates run before any assertion. The verdict
 * table's path is passed through a system property that tearDown clears. An optional latch lets
 * one test hold the scan thread part way through.
 */
package mobi.renrodor.appbackup.virusScan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import mobi.renrodor.appbackup.R;
import mobi.renrodor.common.app.TestApks;

@RunWith(RobolectricTestRunner.class)
public class CloudScanTest {
    /**
     * This package name is used both to build the test APK and as the expected target of the
     * uninstall intent.
     */
    private static final String FLAGGED = "com.example.flagged";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stages are written on the scan's thread and read on the test thread, so the list must
     * tolerate that concurrent access.
     */
    private final List<ScanStage> stages = new CopyOnWriteArrayList<ScanStage>();
    /**
     * Only the cancel test sets this latch; it stays null in every other test, so the scan is
     * never held.
     */
    private CountDownLatch gate;
    private CloudScanActivity activity;
    /**
     * The scan fragment sits in the activity's content view and exposes its views and scanning
     * state to these tests.
     */
    private FragTlScan scan;

    /**
     * Sees each stage on the scan's thread after the screen's delivery is queued, and can hold the
     * scan at its first record.
     */
    @Subscribe(priority = -1)
    public void onScanProgress(ScanProgress progress) throws InterruptedException {
        stages.add(progress.getStage());
        // A latch with count 1 blocks the scan thread at each GEN_ONE until countDown is called;
        // once released, any later await returns at once.
        if (gate != null && progress.getStage() == ScanStage.GEN_ONE) gate.await();
    }

    @Before
    public void setUp() {
        // The default bus is shared by the whole process, so registering here and unregistering in
        // tearDown keeps one test's subscriber from seeing another test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Tests that point the scan at their own verdict file must not leave that path set for the
        // next test.
        System.clearProperty("virusscan.verdicts.file");
    }

    private void startScan() {
        activity = Robolectric.setupActivity(CloudScanActivity.class);
        scan = (FragTlScan) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A click while no scan is running starts one.
        scan.scanButton.performClick();
    }

    private void awaitStage(ScanStage stage) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, which gives the background scan about ten seconds; the
        // assertion below reports the stages seen if it never arrives.
        for (int i = 0; i < 1000 && !stages.contains(stage); i++) {
            Thread.sleep(10);
        }
        assertTrue(stage + " in " + stages, stages.contains(stage));
        // Seeing the stage on the scan thread does not mean the screen has drawn it, so the main
        // looper is run until its queue is empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * After a scan ends without results, the screen must stop scanning, show the given status,
     * relabel and move back the button, and hide the results.
     */
    private void assertBackAtStart(int status) {
        assertFalse(scan.scanning);
        assertEquals(activity.getString(status), text(R.id.scan_status));
        assertEquals(activity.getString(R.string.scan_start), ((Button) scan.scanButton).getText().toString());
        assertEquals(0f, scan.scanButton.getTranslationY(), 0f);
        assertEquals(View.GONE, scan.resultLayout.getVisibility());
    }

    @Test
    public void flaggedAppIsListedWithItsVerdictAndCanBeUninstalled() throws Exception {
        File apk = TestApks.build(tmp.getRoot(), FLAGGED, 3, "Flagged");
        TestApks.install(context, apk);
        // BigInteger with signum 1 reads the digest as a positive number, and %032x pads it back
        // to 32 hex digits; for example, a digest whose first byte is 0x0a gives "0a…" rather than
        // "a…".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()))));
        File table = tmp.newFile("verdicts.json");
        // The table maps the APK's MD5 to a verdict with a score, category, description and list
        // of details, which later show up in the row.
        Files.write(table.toPath(), ("{\"" + md5 + "\": {\"score\": 9, \"category\": \"Trojan\", \"description\":"
                + " \"Sends texts\", \"details\": [\"Reads contacts\", \"Sends SMS\"]}}").getBytes(StandardCharsets.UTF_8));
        // The scan reads its verdicts from the file named by this property.
        System.setProperty("virusscan.verdicts.file", table.getPath());

        startScan();
        awaitStage(ScanStage.SCAN_COMPLETE);
        // This app and the flagged one.
        assertEquals(Arrays.asList(ScanStage.BEGIN, ScanStage.GEN_ONE, ScanStage.GEN_ONE, ScanStage.GEN_COMPLETE,
                ScanStage.SCAN_ONE, ScanStage.SCAN_ONE, ScanStage.SCAN_COMPLETE), stages);
        // The task's last progress reports 100 percent.
        assertEquals(100, ((ScanProgress) scan.scanTask.progress).getPercent());
        assertEquals(View.VISIBLE, scan.resultList.getVisibility());
        assertEquals(View.GONE, scan.successView.getVisibility());
        // Only the flagged app has an entry in the table, so the list holds one row.
        assertEquals(1, scan.resultList.getAdapter().getCount());

        // The row is built straight from the adapter with no view to reuse, so its bindings can be
        // checked without a layout pass.
        View row = scan.resultList.getAdapter().getView(0, null, scan.resultList);
        assertEquals("Flagged", ((TextView) row.findViewById(R.id.textview_s0_title)).getText().toString());
        assertEquals("Trojan", ((TextView) row.findViewById(R.id.textview_s0_category)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imageview_s0_icon)).getDrawable());
        TextView desc = (TextView) row.findViewById(R.id.textview_s0_desc);
        assertEquals("Sends texts", desc.getText().toString());
        // Clicking the description opens the hidden detail layout.
        desc.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_detail).getVisibility());
        // Each detail is written as a dash, the text and a newline, so two details give two lines,
        // each ending in a newline.
        assertEquals("-Reads contacts\n-Sends SMS\n", ((TextView) row.findViewById(R.id.textview_s0_details)).getText().toString());

        // The row's action button asks the system to delete the package, using a package: URI.
        row.findViewById(R.id.textview_actionbtn).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + FLAGGED, uninstall.getDataString());
    }

    @Test
    public void scanWithNothingFlaggedShowsTheSuccessView() throws Exception {
        // No verdict file is set here; the assertions below expect the result area to open on the
        // success view with the list hidden.
        startScan();
        awaitStage(ScanStage.SCAN_COMPLETE);
        assertEquals(View.VISIBLE, scan.resultLayout.getVisibility());
        assertEquals(View.VISIBLE, scan.successView.getVisibility());
        assertEquals(View.GONE, scan.resultList.getVisibility());
    }

    @Test
    public void developerOptionsAndUsbDebuggingAreWarnedOf() throws Exception {
        // Turning on both settings gives two warning rows, developer options first and USB
        // debugging second, and warnings show the list in place of the success view.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        Settings.Secure.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        startScan();
        awaitStage(ScanStage.SCAN_COMPLETE);
        LinearLayout warnings = (LinearLayout) activity.findViewById(R.id.scan_warning_list);
        assertEquals(2, warnings.getChildCount());
        assertEquals(activity.getString(R.string.item_developer_settings_title),
                ((TextView) warnings.getChildAt(0).findViewById(R.id.textview_s0_title)).getText().toString());
        assertEquals(activity.getString(R.string.item_usb_debugging_host_title),
                ((TextView) warnings.getChildAt(1).findViewById(R.id.textview_s0_title)).getText().toString());
        assertEquals(View.VISIBLE, scan.resultList.getVisibility());
        assertEquals(View.GONE, scan.successView.getVisibility());
    }

    @Test
    public void cancelDialogStopsTheScanAndTheScreenReturnsToItsStart() throws Exception {
        // Holds the scan thread at the first GEN_ONE so that cancelling happens while a scan is
        // truly running.
        gate = new CountDownLatch(1);
        startScan();
        awaitStage(ScanStage.GEN_ONE);
        // A click during a scan opens a confirm dialog; its positive button confirms the cancel.
        scan.scanButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The cancel must be handled on the main looper before the scan thread is let go, or the
        // scan could run to the end first.
        shadowOf(Looper.getMainLooper()).idle();
        // Freed, the scan thread goes on, sees the cancel and posts CANCEL.
        gate.countDown();
        awaitStage(ScanStage.CANCEL);
        // No stage may follow CANCEL.
        assertEquals(ScanStage.CANCEL, stages.get(stages.size() - 1));
        assertBackAtStart(R.string.scan_cancelled);
    }

    @Test
    public void engineErrorEndsTheScanInTheErrorState() throws Exception {
        // Pointing the property at a file that does not exist makes the engine fail and post
        // ERROR.
        System.setProperty("virusscan.verdicts.file", new File(tmp.getRoot(), "missing.json").getPath());
        startScan();
        awaitStage(ScanStage.ERROR);
        assertBackAtStart(R.string.scan_error);
    }
}
