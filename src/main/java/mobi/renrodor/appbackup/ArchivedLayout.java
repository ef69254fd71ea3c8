/*
 * Shows a list of archived apps with a header, a footer hint, a search box, a select-all button, a
 * backup button and a storage bar. Selection lives in the check flag of each AppInfo held by the
 * adapter, and every action (backup, share, scan, delete) gathers the checked items by walking the
 * adapter. Counts go to the ListResultCallback, and a contextual action mode follows the selected
 * count. The adapter is null until setItems runs, so most actions do nothing before then.
 * setActivity must be called before the first item is toggled.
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

import java.util.ArrayList;
import java.util.List;

import mobi.renrodor.common.app.AppInfo;
import mobi.elrora.common.storage.StorageUtils;
import mobi.elrora.wifitransfer.ScanActivity;

/**
 * The layout is its own click, item-click and long-click listener. onClick tells its buttons apart
 * by view identity.
 */
public class ArchivedLayout extends LinearLayout
            implements View.OnClickListener, AdapterView.OnItemClickListener,
            AdapterView.OnItemLongClickListener{

    ListView listView;
    LinearLayout headerView;

    EditText searchEdit;
    ImageButton clearButton;
    LinearLayout searchLayout;
    AppListAdapter adapter;

    ProgressBar progressBar;
    Button backupButton;
    TextView emptyHint;
    TextView emptyView;
    ImageButton sortButton;
    ImageButton infoButton;

    /**
     * Receives counts through notifyCount and the checked apps through enqueueApps. notifyCount
     * calls it unguarded, so it must be set before setItems.
     */
    ListResultCallback listener;
    StorageStatusBar storageBar;
    TextView storageText;

    /**
     * updateActionMode starts the contextual mode through this activity, so it must be non-null
     * before any item is toggled.
     */
    AppCompatActivity activity;
    ActionMode actionMode;

    Handler handler = new ArchiveHandler(this);

    ArchivedActionCallback actionModeCallback = new ArchivedActionCallback(this);

    public ArchivedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ListResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only once inflation has finished, so findViewById works here.
        initViews();
        super.onFinishInflate();
    }

    public void initViews() {
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        clearButton = (ImageButton) findViewById(R.id.clear_button);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyHint = (TextView) findViewById(R.id.empty_scan_hint);
        //add footer hint
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View footView = inflater.inflate(R.layout.footer_archived_hint, null);
        footView.setOnClickListener(new ArchivedFooterClickListener(this));

        listView.addFooterView(footView);
        emptyHint.setOnClickListener(new ScanHintClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        backupButton = (Button) findViewById(R.id.backup_button);
        sortButton = (ImageButton) findViewById(R.id.sort_button);
        infoButton = (ImageButton) findViewById(R.id.info_button);
        storageBar = (StorageStatusBar) findViewById(R.id.storage_bar);
        storageText = (TextView) findViewById(R.id.storage_text);

        LayoutInflater headerInflater = LayoutInflater.from(getContext());
        // The header is inflated against listView for layout params but not attached, then added
        // as a header. This makes it list position 0, which is why the click handlers shift
        // positions by one. It is added here, before setItems calls setAdapter.
        headerView = (LinearLayout) headerInflater.inflate(R.layout.archive_log, listView, false);
        listView.addHeaderView(headerView);


        backupButton.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        clearButton.setOnClickListener(this);

        sortButton.setOnClickListener(this);

        infoButton.setOnClickListener(this);


    }

    public void setFilterText(String text) {
        if (adapter != null) {
            adapter.filter(text);
        }
    }

    @Override
    public void onClick(View view) {
        // Every button click ends any contextual mode first, even if the selection stays.
        finishActionMode();
        if (view == clearButton) {
            String prev = searchEdit.getText().toString();
            // When the box is already empty, the clear button hides the whole search layout.
            // Otherwise it only empties the text.
            if (prev == null || prev.equals("")) {
                LinearLayout searchLayout =
                        (LinearLayout) findViewById(R.id.search_layout);
                if (searchLayout != null) {
                    searchLayout.setVisibility(View.GONE);
                }
            } else {
                searchEdit.setText("");
            }
        } else if (view == backupButton) {
            backupSelected();
        } else if (view == sortButton) {
            cycleSelection();
        } else if (view == infoButton) {

            // The info button asks for confirmation before backing up all apps. What happens next
            // is up to the two dialog listeners.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.dialog_title_hint);
            builder.setMessage(R.string.dialog_msg_backup_all);
            builder.setPositiveButton(R.string.dialog_ok, new BackupAllConfirmListener(this));
            builder.setNegativeButton(R.string.dialog_cancel, new BackupAllCancelListener(this));

            builder.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header at 0, so positions above it are shifted down by one to
        // index the adapter; the header itself does nothing.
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
        if (adapter.countSelected() > 0) {
            if (actionMode == null) {
                actionMode = activity.startSupportActionMode(actionModeCallback);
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
            actionMode = null;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                          int position, long id) {
        // The header row is shifted out the same way as in onItemClick. Returning true on it still
        // consumes the long press, so no click follows.
        if (position > 0) {
            position--;
        } else {
            return true;
        }


        if (adapter != null) {
            AppInfo appInfo = (AppInfo) adapter.getItem(position);
            Context context = getContext();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // The dialog appears only for a non-null item. Choices from R.array.app_functions go
            // to AppItemActionListener along with the item and the context.
            if (appInfo != null) {
                builder.setIcon(appInfo.getIcon());
                builder.setTitle(appInfo.getAppName());

                builder.setItems(R.array.app_functions,
                        new AppItemActionListener(this, context, appInfo));
                builder.show();
            }

        }
        return true;
    }

    void showItemInfo(Context context, AppInfo appInfo) {
        // The format string is filled with the path, version name and file size, in that order.
        String message =
                context.getString(R.string.app_info_archived, appInfo.getPath(), appInfo.getVersionName(), appInfo.getFileSize() );

        new AlertDialog.Builder(context)
                .setTitle(appInfo.getAppName())
                .setMessage(message)
                .setPositiveButton(R.string.app_action_ok, new AppInfoDialogListener(this))
                .show();
    }



    public void reload() {

        // Only the storage bar is refreshed here. List contents change only through setItems.
        refreshStorage();
    }

    final void showOptionsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(R.array.archived_options, new ArchivedOptionsListener(this));

        builder.show();
    }


    public void setHeaderView(View header) {
        // initViews must have run and the header must be non-null. Old content is removed so the
        // header holds only the new view, which then slides in.
        if (listView != null && header != null && headerView != null) {
            headerView.removeAllViews();
            Animation headerAnim = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
            headerView.addView(header);
            headerView.startAnimation(headerAnim);
        }
    }

    final void shareSelected() {

        // Storage is checked first. isNothingSelected then shows its own failure toast, so an
        // empty selection just returns here.
        if (!AppUtils.isStorageWritable(getContext())) {
            AppUtils.showWarningToast(getContext());
            return;
        }

        if (isNothingSelected()  ||  adapter == null) {
            return;
        }

        ArrayList<Uri> uris = new ArrayList<Uri>();
        Uri uri;
        AppInfo info;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            info = (AppInfo) adapter.getItem(i);
            if (info.isChecked()) {
                uri = Uri.parse("file://" + info.getPath());
                uris.add(uri);
            }
        }

        if (uris.size() > 0) {
            AppUtils.sendMailWithAttachments(getContext(), null,
                    getContext().getString(R.string.preference_share), getContext().getString(R.string.app_share_text),
                    uris, "*/*");
        } else {
            AppUtils.showFailureToast(getContext());
        }
    }

    final void scanSelected() {
        if (!AppUtils.isStorageWritable(getContext())) {
            AppUtils.showWarningToast(getContext());
            return;
        }

        if (isNothingSelected()  ||  adapter == null) {
            return;
        }

        ArrayList<String> paths = new ArrayList<String>();
        AppInfo info;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            info = (AppInfo) adapter.getItem(i);
            if (info.isChecked()) {
                paths.add(info.getPath());
            }
        }

        if (paths.size() > 0) {
            Intent intent = new Intent(getContext(), ScanActivity.class);
            // The checked paths reach ScanActivity under the extra key "files".
            intent.putStringArrayListExtra("files", paths);
            getContext().startActivity(intent);
        } else {
            AppUtils.showFailureToast(getContext());
        }
    }



    public void setItems(List<AppInfo> items) {

        // Each call builds a new adapter, so check flags from an earlier adapter are not carried
        // over.
        adapter = new AppListAdapter(getContext(), items);

        adapter.setSortMode(SettingActivity.getSortMode(getContext()));
        listView.setAdapter(adapter);


        progressBar.setVisibility(View.GONE);

        // An empty list hides the list and shows the empty view together with the scan hint.
        if (items.size() == 0) {

            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.VISIBLE);
        } else {

            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyHint.setVisibility(View.GONE);
        }

        // Counts are reported before reload, which refreshes the storage bar.
        refreshCounts();

        reload();

    }

    public void markInstalled(AppInfo appInfo) {
        if (adapter != null) {
            AppInfo info;
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                info = (AppInfo) adapter.getItem(i);
                // Only the first unmarked entry with the same package name and version code gets
                // marked; the loop then stops. The adapter is notified even when nothing matched.
                if (!info.isMarked()) {
                    if (info.getPackageName().equals(appInfo.getPackageName())
                            && info.getVersionCode() == appInfo.getVersionCode()) {
                        info.setMarked(true);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void unmarkInstalled(String packageName) {
        if (adapter != null) {
            AppInfo info;
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                info = (AppInfo) adapter.getItem(i);
                // Unmarking matches on package name only, whatever the version, and clears just
                // the first marked match.
                if (info.isMarked()) {
                    if (info.getPackageName().equals(packageName)) {
                        info.setMarked(false);
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyHint.setVisibility(View.GONE);
    }

    void notifyCount(int checkedCount, int totalCount) {
        listener.onItemLoaded(1,
                checkedCount, totalCount);
    }

    public void refreshCounts() {
        if (adapter != null) {
            updateCounts();
        }
    }

    /**
     * Returns false only while there is no adapter yet. Otherwise it reports the selected and
     * total counts and returns true.
     */
    public boolean updateCounts() {
        final int checkedCount;
        final int count;
        boolean updated = false;

        if (adapter != null) {
            checkedCount = adapter.countSelected();
            count = adapter.getCount();

            notifyCount(checkedCount, count);

            updated = true;
        }

        return updated;
    }

    public void refreshStorage() {
        // The bar is hidden when the setting is off or storage isn't writable. Any exception while
        // reading sizes hides it as well.
        if (!SettingActivity.isStorageBarEnabled(getContext())
                || !AppUtils.isStorageWritable(getContext())) {
            storageBar.setVisibility(View.GONE);
            return;
        }

        try {
            String path = SettingActivity.getBackupPath(getContext());

            long total = StorageUtils.getTotalBytes(path);
            long free = StorageUtils.getAvailableBytes(path);

            String totalString = StorageUtils.formatSize(total);
            String freeString = StorageUtils.formatSize(free);

            // The bar gets the raw byte counts for its usage and the formatted strings for its
            // labels.
            storageBar.setUsage(total, free);
            storageBar.setLabels(totalString, freeString);
            storageBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            storageBar.setVisibility(View.GONE);
        }
    }

    public void hideStorage() {
        if (storageBar != null) {
            storageBar.setVisibility(View.GONE);
        }
    }

    private void updateSelectAllState() {
        if (adapter != null) {
            // The button's selected state mirrors whether every item is selected.
            if (adapter.allSelected()) {
                sortButton.setSelected(true);
            } else {
                sortButton.setSelected(false);
            }
        }
    }

    private void toggleItem(int position) {
        if (adapter != null) {
            // The adapter is toggled first, because the select-all state, the counts and the
            // action mode that follow all read its new state.
            adapter.toggle(position);
            updateSelectAllState();
            updateCounts();
            updateActionMode();
        }
    }

    /**
     * The value from toggleSelectAll picks the icon: 2 gives desc, 0 gives default, and anything
     * else gives asc.
     */
    private void cycleSelection() {
        if (adapter != null) {
            int mode = adapter.toggleSelectAll();
            if (mode == 2) {
                sortButton.setImageResource(R.drawable.sort_desc_selector);
            } else if (mode == 0) {
                sortButton.setImageResource(R.drawable.sort_default_selector);
            } else {
                sortButton.setImageResource(R.drawable.sort_asc_selector);
            }

            updateCounts();
            updateActionMode();
        }
    }

    public void backupSelected() {
        // Checked apps go to the listener only if it is set. An empty selection shows a failure
        // toast instead.
        if (!AppUtils.isStorageWritable(getContext())) {
            AppUtils.showWarningToast(getContext());
            return;
        }

        if (adapter != null) {
            List<AppInfo> list = new ArrayList<AppInfo>();
            int count = adapter.getCount();
            AppInfo appInfo;
            for (int i = 0; i < count; i++) {
                appInfo = (AppInfo) adapter.getItem(i);
                if (appInfo.isChecked()) {
                    list.add(appInfo);
                }
            }

            if (list.size() > 0) {
                if (listener != null) {
                    listener.enqueueApps(list);
                }
            } else {
                AppUtils.showFailureToast(getContext());
            }
        }
    }



    public void showSortChoice() {
        if (adapter != null) {
            // The stored sort mode is preselected in the choice list. The pick is handled by
            // SortChoiceListener.
            int checkedItem = SettingActivity.getSortMode(getContext());
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setSingleChoiceItems(R.array.sort_modes, checkedItem,
                    new SortChoiceListener(this));

            builder.show();
        }
    }

    final void confirmDeleteSelected() {
        Context context = getContext();
        // Storage is checked before selection. An empty selection stops here after
        // isNothingSelected has shown its toast.
        if (!AppUtils.isStorageWritable(context)) {
            AppUtils.showWarningToast(context);
            return;
        }

        if (isNothingSelected()) {
            return;
        }

        new AlertDialog.Builder(context)
                .setTitle(R.string.menu_delete)
                .setMessage(R.string.dialog_saved_apks_delete)
                .setPositiveButton(context.getString(R.string.dialog_ok),
                        new DeleteBackupsConfirmListener(this))
                .setNegativeButton(context.getString(R.string.dialog_cancel),
                        new ArchivedDeleteCancelListener(this))
                .show();
    }

    public List<AppInfo> getSelectedItems() {
        // adapter is read without a null check here, so setItems must have run before this is
        // called.
        int count = adapter.getCount();
        List<AppInfo> apps = new ArrayList<AppInfo>();
        AppInfo appInfo;
        for (int i = 0; i < count; i++) {
            appInfo = (AppInfo) adapter.getItem(i);
            if (appInfo.isChecked()) {
                apps.add(appInfo);
            }
        }
        return apps;
    }



    void sendSortMessage(int sortMode) {
        // The sort mode travels in the bundle under "sort_type" with message code 1048577. The
        // handler applies it later rather than inline.
        Message msg = handler.obtainMessage(1048577);
        Bundle bundle = new Bundle();
        bundle.putInt("sort_type", sortMode);
        msg.setData(bundle);
        msg.sendToTarget();
    }

    private boolean isNothingSelected() {

        // An empty selection also shows the failure toast, so callers only need to return.
        List<AppInfo> selectedItems = collectSelected();
        if (selectedItems == null || selectedItems.size() == 0) {
            AppUtils.showFailureToast(getContext());
            return true;
        }
        return false;
    }

    private List<AppInfo> collectSelected() {
        int count;
        AppInfo appInfo;
        ArrayList<AppInfo> checkedList = new ArrayList<AppInfo>();
        // With no adapter, this returns an empty list rather than null.
        if (adapter != null) {
            count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                appInfo = (AppInfo) adapter.getItem(i);
                if (appInfo.isChecked()) {
                    checkedList.add(appInfo);
                }
            }
        }
        return checkedList;
    }

   final void openApkScanner() {
       Intent intent = new Intent(getContext(), ApkScannerActivity.class);
	   getContext().startActivity(intent);
   }

}
