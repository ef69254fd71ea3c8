/*
 * Receives package broadcasts and the app's own reload actions, and posts the matching work to the
 * activity's loaderHandler. Added and removed packages post a LoadAppInfoRunnable with the value 1
 * or 2 and the package name taken from the intent data. Each reload action shows a loading state,
 * then posts the list loaders for that list. Runnables posted to the same handler run in posting
 * order, so the backup list loads before the installed list.
 */
package mobi.renrodor.appbackup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {

        final NewAppBackupActivity activity;

        PackageChangeReceiver(NewAppBackupActivity activity){
            this.activity = activity;
        }
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

                // Package intents carry a URI such as package:com.example.app, and its
                // scheme-specific part is the package name.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();

                // Only the added branch checks for null; the removed and reload branches need
                // loaderHandler to be set.
                if (activity.loaderHandler != null) {
                    activity.loaderHandler.post(new LoadAppInfoRunnable(activity, context,
                            1, packageName, activity));
                }
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String packageName = intent.getData().getEncodedSchemeSpecificPart();

                activity.loaderHandler.post(new LoadAppInfoRunnable(activity, context, 2,
                        packageName, activity));
            } else if (intent.getAction().equals("mobi.rennovik.appbackup.action.RELOAD_INSTALLED_APP_LIST")) {

                // The installed reload is skipped entirely when installedLayout is null.
                if (activity.installedLayout != null) {
                    activity.installedLayout.showLoading();
                    activity.loaderHandler.post(new LoadInstalledAppsRunnable(activity, activity,
                            activity));
                }
            } else if (intent.getAction().equals("mobi.rennovik.appbackup.action.RELOAD_ARCHIVED_APP_LIST")
                    || intent.getAction().equals("mobi.rennovik.appbackup.action.AUTO_BACKUP_DONE")) {
                reloadArchivedList();
            } else if (intent.getAction().equals("mobi.rennovik.appbackup.action.RELOAD_ALL_APP_LIST")) {

                // For the reload-all action, reloadAds reloads the banner and then both lists.
                activity.reloadAds();
            }
        }

        /**
         * Does nothing when archivedLayout is null. Otherwise it runs refreshList, shows the
         * loading state, then queues the backup loader and the installed loader, in that order.
         */
        private void reloadArchivedList(){
            if (activity.archivedLayout != null) {
                activity.refreshList();
                activity.archivedLayout.showLoading();
                activity.loaderHandler.post(new LoadBackupAppsRunnable(activity, activity,
                        activity));
                activity.loaderHandler.post(new LoadInstalledAppsRunnable(activity, activity,
                        activity));
            }
        }

    }
