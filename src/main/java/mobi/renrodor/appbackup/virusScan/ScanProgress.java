/*
 * Holds the mutable state that a scan task fills in and posts as its event. It keeps step counts
 * and percent, the stage, the latest record and item, the scanner's overall result, and the
 * accumulated items and warnings. Items are kept newest first and deduplicated by AppKey.
 */
package mobi.renrodor.appbackup.virusScan;

import com.lorlebex.sdk.a.j;
import com.lorlebex.sdk.model.PackageRecord;
import mobi.renrodor.common.app.AppKey;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanProgress extends ScanEvent implements Cloneable {
    public static final String TAG = ScanProgress.class.getSimpleName();

    /**
     * Stays 0 until setTotalSteps, which matters for any percent worked out before then.
     */
    private int totalSteps;
    private int completedSteps;
    private int percent;

    private ScanStage stage;
    private PackageRecord currentResult;
    private ScanItem currentItem;
    /**
     * Created lazily, when the first item with a usable key is added.
     */
    private Set<AppKey> seenApps;

    private int packageCount;

    private List<PackageRecord> results = new ArrayList<PackageRecord>();
    private j scanRequest = null;

    private List<ScanItem> items = new ArrayList<ScanItem>();
    private List<ScanWarning> warnings = new ArrayList<ScanWarning>();

    public ScanProgress() {
        seenApps = null;
        packageCount = 0;
        stage = ScanStage.BEGIN;
        completedSteps = 0;
        percent = 0;
    }

    public ScanStage getStage() {
        return stage;
    }
    public void setStage(ScanStage stage) {
        this.stage = stage;
    }

    public void setScanRequest(j scanRequest) {
        this.scanRequest = scanRequest;
    }
    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    public PackageRecord getCurrentResult() {
        return currentResult;
    }
    public void setCurrentResult(PackageRecord currentResult) {
        this.currentResult = currentResult;
    }

    public int getCompletedSteps() {
        return this.completedSteps;
    }

    /**
     * Adds a batch of steps at once, such as the random padding, where incrementCompletedSteps
     * adds one.
     */
    public void addCompletedSteps(int scanSteps) {
        this.completedSteps += scanSteps;
    }

    public void incrementCompletedSteps() {
        this.completedSteps += 1;
    }

    public int getPercent() {
        return this.percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public ScanItem getCurrentItem() {
        return currentItem;
    }
    public void setCurrentItem(ScanItem currentItem) {
        this.currentItem = currentItem;
    }

    /**
     * Returns a copy, so a caller can iterate while the task keeps adding; getWarnings, by
     * contrast, hands out the live list.
     */
    public List<ScanItem> getItems() {
        return new ArrayList<ScanItem>(this.items);
    }

    public void addItem(ScanItem item) {
        AppKey itemKey = null;
        // If no key can be built, by exception or a null result, the item is always added with no
        // duplicate check.
        try {
            itemKey = AppKey.fromAppInfo(item.getAppInfo());
        } catch(Exception ex) {
            itemKey = null;
        }
        if(itemKey == null) {
            items.add(0, item);
        } else {
            if(seenApps == null) {
                seenApps = new HashSet<AppKey>();
            }
            // Skip apps that were already added
            if(!seenApps.contains(itemKey)) {
                // Inserting at index 0 keeps the newest first: adding A, B, then A again leaves
                // [B, A].
                items.add(0, item);
                seenApps.add(itemKey);
            }
        }
    }

    public List<ScanWarning> getWarnings() {
        return this.warnings;
    }

    public void addWarning(ScanWarning warning) {
        this.warnings.add(warning);
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }
}
