/*
 * A panel listing installed apps, with search, selection, a select-all cycle, a storage status bar
 * and a contextual action mode. setAppList creates the adapter, and most methods do nothing until
 * it exists. Selection changes go through toggleItem or cycleSelection into updateSelectionCount,
 * which reports counts to the ListResultCallback, and into updateActionMode, which starts or ends
 * the activity's action mode. setListener must be called before setAppList and setActivity before
 * any selection, because both are used without null checks. The ListView has one inflated header,
 * so click positions are shifted down by one before they reach the adapter.
 */
package mobi.renrodor.appbackup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ars.apk.SmartConverterapk.MyApplication;

import java.util.ArrayList;
import java.util.List;

import mobi.renrodor.common.app.AppExporter;
import mobi.renrodor.common.app.AppInfo;
import mobi.elrora.common.storage.StorageUtils;
import mobi.elrora.wifitransfer.ScanActivity;

public class InstalledLayout extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    ListView listView;
    ImageButton sortButton;
    ImageButton clearSearchButton;
    EditText searchEditText;
    ProgressBar progressBar;
    Button scanButton;
    TextView emptyView;
    ImageButton infoButton;
    StorageStatusBar storageStatusBar;

    LinearLayout headerContainer;

    InstalledAppListAdapter adapter;
    AppCompatActivity activity;
    ListResultCallback listener;
    ActionMode actionMode;
    /**
     * One callback instance, bound to this layout, is reused each time an action mode starts.
     */
    InstalledActionModeCallback actionModeCallback = new InstalledActionModeCallback(
            this);

    String query = null;
    BackupSelectedTask scanTask = null;

    /**
     * Held from createDialog until showDialog, which clears it, so each built dialog is shown only
     * once.
     */
    private AlertDialog dialog = null;

    /**
     * Receives the messages posted by sendSortMessage.
     */
    Handler handler = new UiHandler(this);

    public InstalledLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ListResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        // The child views exist by this point, so findViewById in initViews can find them.
        initViews();
        super.onFinishInflate();
    }

    void updateProgress(int selected, int total) {
        // The first argument is always 0; only the selected and total counts vary.
        listener.onItemLoaded(0, selected, total);
    }

    public void initViews() {
        searchEditText = (EditText) findViewById(R.id.edittext_search_saved);
        clearSearchButton = (ImageButton) findViewById(R.id.button_clear_search);

        listView = (ListView) findViewById(R.id.listview_installed);
        emptyView = (TextView) findViewById(R.id.empty_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1_apk_listing);
        scanButton = (Button) findViewById(R.id.button_scan);
        sortButton = (ImageButton) findViewById(R.id.button_installed_sort);
        infoButton = (ImageButton) findViewById(R.id.button_info_installed);

        storageStatusBar = (StorageStatusBar) findViewById(R.id.storage_status_bar_installed);

        // The header is inflated with listView as parent for layout params but not attached.
        // addHeaderView runs here, before setAdapter in setAppList, which older ListView versions
        // require.
        headerContainer = (LinearLayout) LayoutInflater
                .from(getContext()).inflate(R.layout.actionbar_installed, listView, false);
        listView.addHeaderView(headerContainer);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        scanButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        clearSearchButton.setOnClickListener(this);

        sortButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
    }

    public void filterApps(String query) {
        if (adapter != null) {
            adapter.filter(query);
        }
    }

    public void setAppList(List<AppInfo> apps) {
        // Each call replaces the adapter, so any earlier selection and filter are dropped. The
        // sort mode is read from settings.
        adapter = new InstalledAppListAdapter(getContext(), apps);
        adapter.setSortMode(SettingActivity.getSortOrder(getContext()));

        listView.setAdapter(adapter);

        progressBar.setVisibility(View.GONE);

        // The empty view is switched by hand from the adapter count instead of through
        // ListView.setEmptyView.
        if (adapter.getCount() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // refresh reports counts to the listener even when the list is empty (0 of 0).
        refresh();
        updateStorageStatus();
    }

    public void updateApp(AppInfo info) {
        if (adapter != null) {
            adapter.updateApp(info);

            // Re-applying the current query decides whether the updated app still matches the
            // filter.
            adapter.filter(adapter.getQuery());

            refresh();
        }
    }

    public void removeApp(String packageName) {
        if (adapter != null) {
            adapter.removeByPackage(packageName);

            refresh();
        }
    }

    public void refresh() {
        if (adapter != null) {
            updateSelectionCount();
        }
    }

    public boolean updateSelectionCount() {
        boolean performed = false;

        if (adapter != null) {
            updateProgress(adapter.countSelected(), adapter.getCount());

            performed = true;
        }

        return performed;
    }

    public void updateStorageStatus() {
        // The bar appears only when enabled in settings and storage is writable. Any exception
        // while reading the sizes hides it instead of failing.
        if (SettingActivity.isStorageStatusEnabled(getContext()) && AppUtils.isStorageWritable(getContext())) {
            try {
                long totalSize = StorageUtils.getDataTotalBytes();
                long availableSize = StorageUtils.getDataAvailableBytes();

                String total = StorageUtils.formatSize(totalSize);

                String available = StorageUtils.formatSize(availableSize);
                storageStatusBar.setUsage(totalSize, availableSize);
                storageStatusBar.setLabels(total, available);
                storageStatusBar.setVisibility(VISIBLE);
            } catch (Exception e) {
                storageStatusBar.setVisibility(GONE);
            }
        } else {
            storageStatusBar.setVisibility(GONE);
        }
    }

    public void hideStorageStatus() {
        // Null-checked because this can be called before inflation has finished.
        if (storageStatusBar != null) {
            storageStatusBar.setVisibility(GONE);
        }
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    public void exportAll() {
        if (adapter != null) {
            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                AppInfo info = (AppInfo) adapter.getItem(i);
                // Runs on the caller's thread, one export per adapter item, all into the same
                // export directory.
                AppExporter.export(getContext(), info, ContextUtils.getExportDir(getContext()));
            }
        }
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the apps whose installed version has a backup. Reads the app cache, so it runs off
     * the main thread.
     */
    public void loadData() {
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each adapter item is updated in turn on the calling thread, all with the same
                // default icon.
                mobi.renrodor.common.app.AppUtils.updateInstalledFlag(getContext(), (AppInfo) adapter.getItem(i),
                        ContextUtils.getDefaultIcon(getContext()));
            }
        }
    }

    private void updateSelectAllState() {
        if (adapter != null) {
            if (adapter.allSelected()) {
                // The button's selected state mirrors whether every app is selected.
                sortButton.setSelected(true);
            } else {
                sortButton.setSelected(false);
            }
        }
    }

    private void toggleItem(int position) {
        if (adapter != null) {
            adapter.toggle(position);
            AppInfo info = (AppInfo) adapter.getItem(position);
            // Only selecting an app that is already exported asks for confirmation; deselecting
            // never does.
            if (info != null && info.isSelected() && info.isExported()) {
                showConfirmDialog();
            }

            updateSelectAllState();
            updateSelectionCount();

            updateActionMode();
        }
    }

    private void showConfirmDialog() {
        // Ask for confirmation before continuing with the selection
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setIcon(R.drawable.ic_dialog_alert_holo_light);
        builder.setTitle(R.string.confirm_to_perform_title);
        builder.setMessage(R.string.confirm_to_perform);
        builder.setPositiveButton(R.string.continue_txt,
                new ContinueSelectionListener(this));
        builder.show();
    }

    private void cycleSelection() {
        if (adapter != null) {
            // toggleSelectAll returns a status. 0 sets one icon, 2 another, and any other value a
            // third. Every non-zero status also asks for confirmation if an exported app ends up
            // selected.
            int status = adapter.toggleSelectAll();
            if (status == 0) {
                sortButton.setImageResource(R.drawable.ic_check_box_white_36dp);
            } else {
                if (status == 2) {
                    sortButton.setImageResource(R.drawable.ic_backup_white_36px);
                } else {
                    sortButton.setImageResource(R.drawable.ic_clear_black_24dp);
                }

                if (adapter.hasExportedSelected()) {
                    showConfirmDialog();
                }
            }

            updateSelectionCount();
            updateActionMode();
        }
    }

    /**
     * Dialog to select the sorting order.
     */
    public void showSortDialog() {
        if (adapter != null) {
            int order = SettingActivity.getSortOrder(getContext());

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The current sort order is preselected by index; SortChoiceListener handles the
            // choice.
            builder.setSingleChoiceItems(R.array.sorting_order, order,
                    new SortChoiceListener(this));
            builder.show();
        }
    }

    final void confirmOperation() {
        // isSelectionEmpty shows a failure toast itself, so an empty selection gets feedback
        // without this dialog.
        if (!isSelectionEmpty()) {
            new AlertDialog.Builder(getContext()).setTitle(R.string.confirm)
                    .setMessage(R.string.confirm_search_apks)
                    .setPositiveButton(R.string.yes, new BackupSelectedConfirmListener(this))
                    .setNegativeButton(R.string.no, new BackupSelectedCancelListener(this))
                    .show();
        }
    }

    public void onStorageChanged() {
        updateStorageStatus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // skip the list header
        if (position > 0) {
            position--;
        } else {
            return;
        }

        toggleItem(position);
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    private void updateActionMode() {
        // Assumes a non-null adapter, as each caller checks it, and a set activity. Further
        // selections while the mode is open only invalidate it.
        if (adapter.countSelected() > 0) {
            if (actionMode == null) {
                actionMode = activity
                        .startSupportActionMode(actionModeCallback);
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
            // Cleared so the next selection starts a fresh action mode.
            actionMode = null;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (position > 0) {
            position--;
        } else {
            // Returning true consumes a long press on the header, so no click follows it.
            return true;
        }

        if (adapter != null) {
            AppInfo info = (AppInfo) adapter.getItem(position);

            Context context = getContext();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The item menu comes from R.array.context_menu_installed, and ItemMenuListener
            // receives the chosen app.
            builder.setIcon(info.getIcon());
            builder.setTitle(info.getName());
            builder
                    .setItems(R.array.context_menu_installed, new ItemMenuListener(this, context, info));
            builder.show();
        }

        return true;
    }

    final boolean canStart() {
        // Returns true in every case, so writable storage is the only gate on starting the task.
        return true;
    }

    private boolean isSelectionEmpty() {
        boolean empty = true;

        List<AppInfo> apps = getSelectedApps();
        if (apps == null || apps.size() == 0) {
            AppUtils.showFailureToast(getContext());
        } else {
            empty = false;
        }

        return empty;
    }

    @Override
    public void onClick(View view) {
        // Any click here ends an open action mode first.
        finishActionMode();

        if (view == scanButton) {
            if (AppUtils.isStorageWritable(getContext())) {
                if (canStart()) {
                    // The button is disabled as the task starts; the task is handed this layout
                    // and the currently selected apps.
                    scanButton.setEnabled(false);
                    new BackupSelectedTask(this, getContext(), getSelectedApps()).executeOnExecutor(MyApplication.getExecutor());
                }
            } else {
                AppUtils.showWarningToast(getContext());
            }
        } else if (view == clearSearchButton) {
            // The first press clears the search text; a press on an empty field hides the search
            // box.
            String q = searchEditText.getText().toString();
            if (q == null || q.equals("")) {
                LinearLayout searchLayout = (LinearLayout) findViewById(R.id.lay_searchbox);
                if (searchLayout != null) {
                    searchLayout.setVisibility(View.GONE);
                }
            } else {
                searchEditText.setText("");
            }
        } else if (view == sortButton) {
            cycleSelection();
        } else if (view == infoButton) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.ok);
            builder.setMessage(R.string.unarchive_tips);

            builder.setPositiveButton(R.string.yes, new ConfirmClickListener(this));
            builder.setNegativeButton(R.string.no, new DismissListener(this));
            builder.show();
        }
    }

    /**
     * Returns a new list that is empty, not null, when there is no adapter or nothing is selected.
     */
    final List<AppInfo> getSelectedApps() {
        List<AppInfo> apps = new ArrayList<AppInfo>();

        if (adapter != null) {
            int count = adapter.getCount();

            for (int i = 0; i < count; i++) {
                AppInfo info = (AppInfo) adapter.getItem(i);
                if (info.isSelected()) {
                    apps.add(info);
                }
            }
        }

        return apps;
    }

    public void setHeaderView(View v) {

        // Ignored when called before initViews or with a null view.
        if (listView == null || v == null || headerContainer == null) {
            return;
        }

        Animation slideInLeft = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);

        // The header keeps a single child: the old one is replaced and the new one slides in from
        // the left.
        headerContainer.removeAllViews();

        headerContainer.addView(v);
        headerContainer.startAnimation(slideInLeft);
    }


    final void showMoreMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(R.array.menu_path_sdcard, new MoreMenuListener(this));
        builder.show();
    }

    void openScanner(List<AppInfo> apps) {
        ArrayList<String> files = new ArrayList<String>();
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            AppInfo info = apps.get(i);
            files.add(info.getApkPath());
        }

        // The APK paths go to ScanActivity under the "files" extra; an empty list shows a failure
        // toast.
        if (files.size() > 0) {
            Intent intent = new Intent(getContext(), ScanActivity.class);
            intent.putStringArrayListExtra("files", files);
            getContext().startActivity(intent);
        } else {
            AppUtils.showFailureToast(getContext());
        }
    }

    final void shareFiles(List<AppInfo> apps) {
        ArrayList<Uri> uris = new ArrayList<Uri>();
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            AppInfo info = apps.get(i);
            Uri uri = Uri.parse("file://" + info.getApkPath());
            uris.add(uri);
        }

        if (uris.size() > 0) {
            AppUtils.sendMailWithAttachments(getContext(), null, getContext().getString(R.string.app_name),
                    getContext().getString(R.string.choose_sending_type), uris, "*/*");
        } else {
            AppUtils.showFailureToast(getContext());
        }
    }

    public void createDialog(String title, String message, String actionList,
                             int resultType, int messageId, String messageType, boolean canCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        // The message is parsed as HTML; its links are made clickable in showDialog.
        builder.setMessage(Html.fromHtml(message));
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        builder.setPositiveButton(R.string.ok, new DialogOkListener(this));
        // The neutral button carries messageId, resultType, messageType and actionList to its
        // listener.
        builder.setNeutralButton(R.string.hide_dialog, new DialogNeutralListener(this, messageId, resultType, messageType, actionList));

        dialog = builder.create();
    }

    final void showDialog() {
        if (dialog != null) {
            // The message TextView exists only after the dialog is shown, so show comes first and
            // the movement method is set afterwards.
            dialog.show();

            // make links in the message clickable
            TextView tx = (TextView) dialog.findViewById(android.R.id.message);
            tx.setMovementMethod(LinkMovementMethod.getInstance());
            dialog.show();
            dialog = null;
        }
    }


    public void sendSortMessage(int key) {
        // UiHandler dispatches on this message code; the sort key travels in the bundle under
        // "sort_type".
        Message msg = handler.obtainMessage(1048577);
        Bundle bundle = new Bundle();
        bundle.putInt("sort_type", key);
        msg.setData(bundle);

        msg.sendToTarget();
    }
}
