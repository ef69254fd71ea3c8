/*
 * Background task that applies one package change to the app list through the callback.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.content.pm.PackageManager;

import mobi.renrodor.common.app.AppUtils;

class LoadAppInfoRunnable implements Runnable {
    String packageName;
    Context context;
    ListResultCallback callback;
    final NewAppBackupActivity activity;
    int type;

    public LoadAppInfoRunnable(NewAppBackupActivity activity, Context context, int type, String packageName, ListResultCallback callback) {
        this.activity = activity;
        this.context = context;
        this.callback = callback;
        this.type = type;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        // Type 1 builds an AppInfo for the package and reports it as added. Type 2 reports the
        // package as removed. Any other type does nothing.
        switch (this.type) {
            case 1:
                try {
                    this.callback.onAppAdded(AppUtils.buildAppInfo(this.context, this.packageName, ContextUtils.getDefaultIcon(this.context)));
                    return;
                } catch (PackageManager.NameNotFoundException e) {
                    return;
                } catch (OutOfMemoryError e) {
                    // On running out of memory, it asks for a garbage collection and drops this
                    // one app instead of failing.
                    System.gc();
                    return;
                }
            case 2:
                this.callback.onAppRemoved(this.packageName);
                return;
            default:
                return;
        }
    }
}
