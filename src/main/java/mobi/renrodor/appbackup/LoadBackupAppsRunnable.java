/*
 * Scans the configured backup folder, or the default one, for archived apps, passing the default
 * icon along. The resulting list goes to the callback's onArchivedLoaded on whatever thread runs
 * this task.
 */
package mobi.renrodor.appbackup;

import android.content.Context;

import mobi.renrodor.common.app.AppUtils;

class LoadBackupAppsRunnable implements Runnable {
    Context context;
    ListResultCallback callback;
    final NewAppBackupActivity activity;

    public LoadBackupAppsRunnable(NewAppBackupActivity activity, Context context, ListResultCallback callback) {
        this.activity = activity;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onArchivedLoaded(AppUtils.scanBackupDir(this.context, SettingActivity.getBackupPathOrDefault(this.activity), ContextUtils.getDefaultIcon(this.context)));
    }
}
