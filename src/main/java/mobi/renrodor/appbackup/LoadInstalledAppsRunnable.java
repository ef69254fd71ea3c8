/*
 * Builds AppInfo entries for the installed apps, passing the default icon along. The list goes to
 * the callback's onInstalledLoaded on whatever thread runs this task.
 */
package mobi.renrodor.appbackup;

import android.content.Context;

import mobi.renrodor.common.app.AppUtils;

class LoadInstalledAppsRunnable implements Runnable {
    Context context;
    ListResultCallback callback;
    final NewAppBackupActivity activity;

    public LoadInstalledAppsRunnable(NewAppBackupActivity activity, Context context, ListResultCallback callback) {
        this.activity = activity;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onInstalledLoaded(AppUtils.getInstalledAppInfos(this.context, ContextUtils.getDefaultIcon(this.context)));
    }
}
