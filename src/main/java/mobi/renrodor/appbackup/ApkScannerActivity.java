/*
 * Shows APK entries found by a background scan of the configured backup path, lets the user check
 * rows, and runs a contextual action mode whose menu acts on the checked rows. onCreate finds the
 * views, builds the list and only then starts the scan, so the list exists before results arrive.
 * Checked state lives in apkListView, while the entries live in apkList. deleteSelected and
 * installSelected read apkList at the positions the view reports as checked, so the two must stay
 * aligned. onDestroy cancels the scan and shuts down its executor.
 */
package mobi.renrodor.appbackup;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.renrodor.common.app.AppUtils;

public class ApkScannerActivity extends AppCompatActivity {
    public final static String TAG = ApkScannerActivity.class.getName();

    /**
     * These are the ids of the two menu items added in onCreateOptionsMenu. Only CHECK_STOP is
     * handled in onOptionsItemSelected; the select-all item works through the checkbox in its
     * action view.
     */
    private static final int CHECK_STOP = 3;
    private static final int CHECK_ALL = 5;
    /**
     * Message code that deleteSelected posts to handler for a checked entry whose APK file no
     * longer exists.
     */
    static final int APK_DELETED_FROM_SDCARD = 65539;

    ListView apkListView;
    LinearLayout contentLayout;
    TextView emptyView;
    TextView summaryText;
    View progressView;

    MenuItem cancelMenuItem;
    /**
     * deleteSelected and installSelected index this list with the list view's checked positions,
     * so view position i must be entry i here.
     */
    List<ApkEntry> apkList;
    ApkListAdapter apkAdapter;
    PackageManager packageManager;
    private ApkScanTask scanTask;
    ExecutorService executor;
    /**
     * Null while no contextual mode is showing. updateActionMode starts it and finishActionMode
     * clears it.
     */
    ActionMode actionMode;

    Handler handler = new ApkScannerHandler(this);

    long lastTime = 0;

    private ActionMode.Callback actionModeCallback = new ApkScanActionCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.apk_scan_title);
        setContentView(R.layout.activity_apk_scan);

        packageManager = getPackageManager();

        // The scan task runs on this three-thread pool from Honeycomb on. onDestroy shuts the pool
        // down.
        executor = Executors.newFixedThreadPool(3);

        // Views must be found before setupList attaches the adapter to apkListView, and the list
        // must exist before startScan begins filling it.
        initViews();
        setupList();

        startScan();
    }

    @Override
    protected void onDestroy() {
        if (scanTask != null) {
            // cancel(true) may interrupt a running scan. shutdown then refuses new work but lets
            // already queued work finish.
            scanTask.cancel(true);
        }
        if (executor != null) {
            executor.shutdown();
        }
        super.onDestroy();
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        summaryText = (TextView) findViewById(R.id.summary);
        apkListView = (ListView) findViewById(R.id.apk_list_view);
        emptyView = (TextView) findViewById(R.id.apk_empty_view);
        progressView = findViewById(R.id.scan_progress);
    }

    private void startScan() {
        scanTask = new ApkScanTask(this, this, SettingActivity.getBackupPath(this));
        // Before Honeycomb there is no executeOnExecutor, so the task falls back to execute() and
        // the pool goes unused.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            scanTask.execute();
        } else {
            scanTask.executeOnExecutor(executor);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        cancelMenuItem = menu.add(Menu.NONE, CHECK_STOP, Menu.NONE, R.string.apk_scan_menu_cancel);
        MenuItemCompat.setShowAsAction(cancelMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItem menuItem = menu.add(Menu.NONE, CHECK_ALL, 1, R.string.apk_scan_menu_select_all);
        MenuItemCompat.setActionView(menuItem, R.layout.action_select_all);
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        // The checkbox is looked up inside the inflated action view. Its changes go to
        // CheckedChangeListener, not to onOptionsItemSelected.
        View view = MenuItemCompat.getActionView(menuItem);
        CheckBox checkAllCheckBox = (CheckBox) view.findViewById(R.id.abs__checkBox);
        checkAllCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
        return true;
    }

    private void setupList() {
        apkList = new ArrayList<>();
        apkAdapter = new ApkListAdapter(this, this);
        apkListView.setAdapter(apkAdapter);
        apkListView.setEmptyView(emptyView);
        apkListView.setOnItemClickListener(new ApkItemClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case CHECK_STOP:
                if (scanTask != null) {
                    // The item is disabled so cancel can't be pressed twice. If scanTask is null,
                    // the item stays enabled and nothing happens.
                    scanTask.cancel(true);
                    item.setEnabled(false);
                }
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    final int getCheckedCount() {
        // The array can keep unchecked positions with the value false. Only true values are
        // counted: check rows 0 and 2, then uncheck 0, and size() is 2 but the count is 1.
        SparseBooleanArray checkedArray = apkListView.getCheckedItemPositions();
        int count = 0;
        for (int i = 0; i < checkedArray.size(); i++) {
            if (checkedArray.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    final void setAllChecked(boolean checked) {
        for (int i = 0; i < apkListView.getCount(); i++) {
            apkListView.setItemChecked(i, checked);
        }
        // The action mode is updated once, after every row is set, rather than once per row.
        updateActionMode();
    }

    final void confirmDelete() {
        // The dialog appears only when at least one row is checked. Its message is filled with the
        // backup path.
        if (apkListView != null && getCheckedCount() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String message = getString(R.string.apk_scan_delete_confirm,
                    SettingActivity.getBackupPath(this));
            builder.setMessage(message);
            builder.setPositiveButton(R.string.yes, new MoveApksClickListener(this));
            builder.setNegativeButton(R.string.no, new AskDeleteClickListener(this));
            builder.setOnCancelListener(new ApkDeleteCancelListener(this));

            builder.show();
        }
    }

    final void deleteSelected() {
        SparseBooleanArray checkedArray = apkListView.getCheckedItemPositions();
        int position = 0;
        ApkEntry apkEntry;
        // keyAt gives a list position and valueAt tells whether that position is still checked.
        for (int i = 0; i < checkedArray.size(); i++) {
            position = checkedArray.keyAt(i);
            if (checkedArray.valueAt(i)) {
                // A checked position past the end of apkList logs diagnostics and ends the whole
                // loop, so any later checked positions are not processed.
                if (position >= apkList.size()) {
                    Log.d(TAG, "##################################deleteSelectedAPKFiles ERROR" +
                            " position:" + position + ",mApkList.size():" + apkList.size());
                    Log.d(TAG, "##################################deleteSelectedAPKFiles ERROR" +
                            " mApkList:" + apkList);
                    Log.d(TAG, "##################################deleteSelectedAPKFiles ERROR" +
                            " mApkListView:" + apkListView);
                    Log.d(TAG, "##################################deleteSelectedAPKFiles ERROR" +
                            " checkedItemPositions:" + checkedArray);
                    break;
                }
                apkEntry = apkList.get(position);
                if (apkEntry != null) {
                    String apkPath = apkEntry.packageInfo.applicationInfo.sourceDir;
                    File apkFile = new File(apkPath);
                    if (!apkFile.exists()) {
                        // The file is gone: hand the entry and its position to the handler
                        Message uiMsg = handler.obtainMessage(APK_DELETED_FROM_SDCARD);
                        uiMsg.obj = apkEntry;
                        uiMsg.arg1 = position;
                        uiMsg.sendToTarget();
                    }
                }
            }
        }
    }

    final void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_saved_apks_delete);
        builder.setPositiveButton(R.string.dialog_ok, new DeleteConfirmListener(this));
        builder.setNegativeButton(R.string.dialog_cancel, new KeepApksClickListener(this));

        builder.show();
    }

    final void installSelected() {
        SparseBooleanArray checkedArray = apkListView.getCheckedItemPositions();
        ApkEntry apkEntry;
        for (int i = 0; i < checkedArray.size(); i++) {
            int position = checkedArray.keyAt(i);
            if (checkedArray.valueAt(i)) {
                if (position >= apkList.size()) {
                    Log.d(TAG, "##################################installSelectedAPKFiles ERROR" +
                            " position:" + position + ",mApkList.size():" + apkList.size());
                    Log.d(TAG, "##################################installSelectedAPKFiles ERROR" +
                            " mApkList:" + apkList);
                    Log.d(TAG, "##################################installSelectedAPKFiles ERROR" +
                            " mApkListView:" + apkListView);
                    Log.d(TAG, "##################################installSelectedAPKFiles ERROR" +
                            " checkedItemPositions:" + checkedArray);
                    break;
                }
                apkEntry = apkList.get(position);
                if (apkEntry != null) {
                    String apkPath = apkEntry.packageInfo.applicationInfo.sourceDir;
                    // Each checked entry's source path is passed to installApk one at a time, in
                    // ascending position order.
                    AppUtils.installApk(this, apkPath);
                }
            }
        }

        // The action mode ends once every install has been requested, whatever the count.
        finishActionMode();
    }

    final void updateActionMode() {
        if (getCheckedCount() > 0) {
            if (actionMode == null) {
                // The first selection starts the mode. Later changes only invalidate it, which
                // makes the callback prepare its menu again.
                actionMode = startSupportActionMode(actionModeCallback);
            } else {
                actionMode.invalidate();
            }
        } else {
            finishActionMode();
        }
    }

    final void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            // Clearing the field lets the next updateActionMode start a new mode instead of
            // invalidating a finished one.
            actionMode = null;
        }
    }
}
