/*
 * Runs one package scan as a Runnable and reports every step by posting the same mutable
 * ScanProgress. It lists the installed packages, passes each one to the scanner and collects the
 * resulting PackageRecords. It then passes the whole list to the scanner again and walks the
 * entries that come back, turning each into a ScanItem. Total steps are two per package plus a
 * random padding, and the padding is credited in one jump once generation ends. A cancel flag is
 * checked after each package and each entry, and any exception ends the run in the ERROR stage.
 */
package mobi.renrodor.appbackup.virusScan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.lorlebex.sdk.a.j;
import com.lorlebex.sdk.model.PackageRecord;
import mobi.renrodor.appbackup.ContextUtils;
import mobi.renrodor.appbackup.R;
import mobi.renrodor.common.app.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PackageScanTask extends ScanTask {
    public static final String TAG = PackageScanTask.class.getSimpleName();
    private ScanProgress progressState;
    private List<PackageRecord> packageResults;
    private com.lorlebex.sdk.a.b_2 scanner;
    private PackageRecord currentResult;
    private j scanResult;
    /**
     * Set from outside the run, for example by the cancel dialog, and read only at the two
     * checkpoints in run.
     */
    private boolean cancelled;
    private Context context;
    private ScanItem currentItem;
    private int extraSteps;

    public PackageScanTask(Context context, ScanProgress progressState, com.lorlebex.sdk.a.b_2 scanner) {
        // The base-class field and progressState hold the same object, so events posted through
        // either one share its state.
        this.progress = progressState;
        this.context = context;
        this.progressState = progressState;
        this.tag = TAG;
        packageResults = new ArrayList<PackageRecord>();
        this.scanner = scanner;
        cancelled = false;
        scanResult = null;

        extraSteps = 0;
    }

    public void run() {
        try {
            postBegin();

            final List<PackageInfo> packages = AppUtils.getInstalledPackagesRetry(context);
            final int packageCount = packages.size();
            progressState.setPackageCount(packageCount);

            // Allocate a random number of artificial extra steps.
            extraSteps = randomOffset(2 * packageCount);

            // Increase the number of total steps by the number of
            // artificial extra steps.
            progressState.setTotalSteps(2 * packageCount + extraSteps);

            packageResults.clear();

            for(PackageInfo curPack : packages) {
                // Skipped packages still count in totalSteps, so their two steps are never
                // completed.
                if(curPack != null && curPack.applicationInfo != null) {
                    currentResult = this.scanner.a(
                            curPack.packageName,
                            curPack.applicationInfo.publicSourceDir
                    );

                    packageResults.add(currentResult);

                    postGenerateOne();

                    // The check comes after posting, so the current package's record is already in
                    // packageResults when cancelling clears it.
                    if(this.isCancelled()) {
                        postCancel();
                        return;
                    }
                }
            }

            postGenerateComplete();

            scanResult = this.scanner.a(packageResults);
            if(scanResult.a() != null && scanResult.a().size() >= 0) {
                for(com.lorlebex.sdk.b.b_2 scanInfo : scanResult.a()) {
                    mobi.renrodor.common.app.AppInfo appInfo = AppUtils.buildAppInfo(
                            context, scanInfo.a(), ContextUtils.getDefaultIcon(context)
                    );

                    currentItem = new ScanItem(scanInfo, appInfo);
                    // Entries below the threshold still use a step and still post SCAN_ONE with
                    // currentItem set; they just never reach the item list.
                    if(scanInfo.e() >= 7) {
                        // Do not show low rated items
                        progressState.addItem(currentItem);
                    }

                    // Move on to the next scan
                    postScanOne();

                    if(this.isCancelled()) {
                        postCancel();
                        return;
                    }

                    // Wait a bit to spread out results
                    try {
                        long scanDelay = getScanDelay();
                        // An interrupt only cuts this wait short, and the loop carries on with the
                        // next entry.
                        Thread.sleep(scanDelay);
                    } catch(InterruptedException ex) {
                    }
                }

                // Add warning if debugging is enabled
                this.addSettingWarnings();

                this.postScanComplete();
            } else {
                postError();
            }
        } catch(Exception ex) {
            postError();
        }
    }

    private void postBegin() {
        progressState.setStage(ScanStage.BEGIN);
        postEvent(progressState);
    }

    /**
     * Clears the collected records but leaves the items already placed in progressState.
     */
    private void postCancel() {
        packageResults.clear();
        progressState.setStage(ScanStage.CANCEL);
        postEvent(progressState);
    }

    private void postGenerateOne() {
        progressState.setCurrentResult(currentResult);
        progressState.incrementCompletedSteps();
        this.updatePercent();
        this.progressState.setStage(ScanStage.GEN_ONE);
        postEvent(progressState);
    }

    private void postScanOne() {
        progressState.setScanRequest(scanResult);
        progressState.setCurrentItem(this.currentItem);
        progressState.incrementCompletedSteps();
        this.updatePercent();
        this.progressState.setStage(ScanStage.SCAN_ONE);
        postEvent(progressState);
    }

    private void postGenerateComplete() {
        // The random padding lands all at once, so after n packages the completed count jumps from
        // n to n plus extraSteps.
        progressState.addCompletedSteps(extraSteps);
        this.updatePercent();
        this.progressState.setStage(ScanStage.GEN_COMPLETE);
        postEvent(progressState);
    }

    private void postScanComplete() {
        progressState.setScanRequest(scanResult);
        progressState.setStage(ScanStage.SCAN_COMPLETE);
        postEvent(progressState);
    }

    private void postError() {
        progressState.setStage(ScanStage.ERROR);
        postEvent(progressState);
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    private long getScanDelay() {
        return 25L;
    }

    /**
     * The percentage is truncated, not rounded: 7 of 45 steps gives 15.55, which is stored as 15.
     */
    private void updatePercent() {
        double denom = progressState.getTotalSteps();
        double steps = progressState.getCompletedSteps();
        double pctCompl = (steps / denom) * 100.0;
        int pctInt = (int)pctCompl;
        progressState.setPercent(pctInt);
    }

    private ScanWarning createDevelopmentWarning() {
        // A setting that is missing reads as 0, so it produces no warning.
        int devSettings = Settings.Secure.getInt(
                context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                0
        );

        // Check if dev settings are enabled, if so
        // return a warning, else null.
        if (devSettings == 1) {
            return new ScanWarning(
                    context.getString(R.string.item_developer_settings_title),
                    context.getString(R.string.item_developer_settings_details),
                    R.drawable.ic_provider_warning
            );
        } else {
            return null;
        }
    }

    private ScanWarning createAdbWarning() {
        // Same pattern as the developer check: a value of 1 gives a warning, and anything else,
        // including a missing setting, gives null.
        int adbSetting = Settings.Secure.getInt(
                context.getContentResolver(),
                Settings.Global.ADB_ENABLED,
                0
        );

        // If ADB is enabled create a warning.
        if (adbSetting == 1) {
            return new ScanWarning(
                    context.getString(R.string.item_usb_debugging_host_title),
                    context.getString(R.string.item_usb_debugging_host_details),
                    R.drawable.ic_provider_warning
            );
        } else {
            return null;
        }
    }

    private void addSettingWarnings() {
        ScanWarning devWarning = this.createDevelopmentWarning();
        if(devWarning != null) {
            progressState.addWarning(devWarning);
        }

        ScanWarning adbWarning = this.createAdbWarning();
        if(adbWarning != null) {
            progressState.addWarning(adbWarning);
        }
    }

    /**
     * The seed is nanoTime modulo 100000. From 50 steps up the result is 0 to totalSteps/2 - 1,
     * and from 1 to 49 it is 25 to 70. With no packages the argument is 0, nextInt(0) throws
     * IllegalArgumentException, and run's catch turns that into the ERROR stage.
     */
    private int randomOffset(int totalSteps) {
        Random rand = new Random(System.nanoTime() % 100000);
        if(totalSteps >= 50 || totalSteps <= 0) {
            return rand.nextInt(totalSteps / 2);
        } else {
            return rand.nextInt(46) + 25;
        }
    }
}
