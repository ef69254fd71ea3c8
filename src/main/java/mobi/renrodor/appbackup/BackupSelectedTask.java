/*
 * Backs up a fixed list of apps in the background while a BackupAdDialog on the main thread shows
 * progress. onPreExecute shows the dialog and registers the task as its close callback. The loop
 * backs up each app, feeds byte counts to the dialog, and publishes the index of each finished
 * app. Closing the dialog cancels the task. In either outcome, finish() re-enables the scan
 * button, clears the selections, refreshes the installed list and broadcasts a reload of the
 * archived list.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.renrodor.appbackup.backup.BackupAdDialog;
import mobi.renrodor.appbackup.backup.BytesListener;
import mobi.renrodor.appbackup.backup.CloseCallback;
import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppUtils;

/**
 * Backs up the selected installed apps into the backup folder, one after another, and shows each in
 * the backup dialog as it is done. Closing the dialog early cancels the rest.
 */
class BackupSelectedTask extends AsyncTask<Void, Integer, Integer> implements CloseCallback {
    final InstalledLayout layout;
    final Context context;
    final List<AppInfo> apps;
    BackupAdDialog dialog;

    BackupSelectedTask(InstalledLayout layout, Context context, List<AppInfo> apps) {
        this.layout = layout;
        this.context = context;
        // The list is copied, so the caller's selection can change during the run without shifting
        // the indexes sent to the dialog.
        this.apps = new ArrayList<AppInfo>(apps);
    }

    @Override
    protected void onPreExecute() {
        dialog = new BackupAdDialog(context);
        dialog.show();
        dialog.setApps(apps);
        dialog.setCloseCallback(this);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        String dir = SettingActivity.getBackupPathOrDefault(context);
        boolean replace = SettingActivity.isReplaceOldVersions(context);
        int maxBackups = SettingActivity.getMaxBackupVersions(context);
        BytesListener bytes = new BytesListener() {
            @Override
            public void onBytes(long count) {
                dialog.addBytes(count);
            }
        };
        int fails = 0;
        // isCancelled is checked before each app. A cancel lets the current app finish but starts
        // no new one.
        for (int i = 0; i < apps.size() && !isCancelled(); i++) {
            boolean done;
            try {
                done = AppUtils.backupApp(context, apps.get(i), dir, replace, maxBackups,
                        ContextUtils.getDefaultIcon(context), bytes);
            } catch (Exception e) {
                // An exception counts as one failure, so a single bad app does not end the run.
                BackupLog.logError("backup failed: " + e);
                done = false;
            }
            if (!done) {
                fails++;
            }
            // The index is published whether or not the app succeeded. For example, with three
            // apps where the second fails, 0, 1 and 2 are published and the result is 1.
            publishProgress(i);
        }
        return fails;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        dialog.onItemAdded(values[0]);
    }

    @Override
    protected void onPostExecute(Integer fails) {
        dialog.showResult(fails);
        finish();
    }

    @Override
    protected void onCancelled(Integer fails) {
        dialog.dismiss();
        finish();
    }

    private void finish() {
        layout.scanButton.setEnabled(true);
        for (AppInfo app : apps) {
            app.setSelected(false);
        }
        layout.refreshList();
        layout.refresh();
        context.sendBroadcast(new Intent("mobi.rennovik.appbackup.action.RELOAD_ARCHIVED_APP_LIST"));
    }

    @Override
    public void onClose() {
        // cancel(false) does not interrupt the running backup. onCancelled then runs in place of
        // onPostExecute.
        cancel(false);
    }
}
