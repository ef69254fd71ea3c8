/*
 * Backs up a newly installed package in the background when it receives a package-added intent.
 * The package name comes from the intent's data URI. If storage isn't writable, a warning is shown
 * and nothing more happens. Otherwise an AppInfo is built and backed up using the backup path,
 * replace-old-versions flag and version limit from settings. A successful backup sends a broadcast
 * carrying the package URI and, if notifications are enabled, posts a notification that opens
 * NewAppBackupActivity.
 */
package mobi.renrodor.appbackup;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppUtils;

public class AutoBackupService extends IntentService {

    public AutoBackupService() {
        super(AutoBackupService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and intents without an action are ignored; only ACTION_PACKAGE_ADDED leads
        // to a backup.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            backupPackage(intent);
        }
    }

    public void backupPackage(Intent intent) {
        String packageName = extractPackageName(intent);
        // The name is fully qualified because the imported AppUtils from the common package shares
        // the simple name; this check uses the one in mobi.renrodor.appbackup.
        if (!mobi.renrodor.appbackup.AppUtils.isStorageWritable(this)) {
            ToastUtils.showStorageWarning(this, packageName);
            return;
        }

        try {
            AppInfo appInfo = AppUtils.buildAppInfo(this, packageName, ContextUtils.getDefaultIcon(this));
            boolean result = AppUtils.backupApp(this, appInfo,
                    SettingActivity.getBackupPath(this), SettingActivity.isReplaceOldVersions(this),
                    SettingActivity.getMaxBackupVersions(this), ContextUtils.getDefaultIcon(this));
            if (result) {
                Intent sender = new Intent();
                // The broadcast and the notification are sent only when backupApp returns true.
                sender.setAction("mobi.rennovik.appbackup.action.AUTO_BACKUP_DONE");
                Uri uri = Uri.parse("package:" + packageName);
                sender.setData(uri);
                sendBroadcast(sender);

                showBackupNotification(appInfo.getAppName());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    private String extractPackageName(Intent intent) {
        // For the URI package:com.example.app, the scheme-specific part is com.example.app.
        Uri uri = intent.getData();
        // Extract the package name.
        return uri.getEncodedSchemeSpecificPart();
    }

    private void showBackupNotification(String appName) {
        if (!SettingActivity.isNotificationEnabled(this)) {
            return;
        }

        NotificationManager manager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final Notification.Builder builder = new Notification.Builder(this);

        builder.setSmallIcon(R.drawable.ic_stat_importance_done_ntf);
        builder.setWhen(System.currentTimeMillis());
        Intent archivedIntent = new Intent(this, NewAppBackupActivity.class);
        PendingIntent pi = PendingIntent.getActivity(this, 0, archivedIntent, 0);
        builder.setContentIntent(pi);
        builder.setContentTitle(getText(R.string.auto_backup_title) + " " + appName);
        builder.setContentText(getString(R.string.backup_state_succeed) + " \"" + getString(R.string.backed_up_apps));
        Notification notification = builder.getNotification();
        // The notification id is always 0, so each new auto-backup notification replaces the
        // previous one.
        manager.notify(0, notification);
    }

}
