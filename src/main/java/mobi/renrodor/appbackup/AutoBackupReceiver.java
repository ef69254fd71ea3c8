package mobi.renrodor.appbackup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.renrodor.common.app.AppUtils2;

/**
 * Starts AutoBackupService for an app just installed, when auto backup is on and the app is neither
 * on the black list nor this app.
 */
public class AutoBackupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkg = intent.getData().getSchemeSpecificPart();
        if (SettingActivity.isAutoBackupEnabled(context)
                && !AppUtils2.loadSelectedItems(context).contains(pkg)
                && !pkg.equals(context.getPackageName())) {
            Intent service = new Intent(context, AutoBackupService.class);
            service.setAction(Intent.ACTION_PACKAGE_ADDED);
            service.setData(intent.getData());
            context.startService(service);
        }
    }
}
