/*
 * Maps the position tapped in an installed app's long-press menu to one action on that app. Each
 * action is keyed by the app's package name, except backup and share, which take the whole
 * AppInfo. Positions outside 0 to 5 do nothing.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.content.DialogInterface;

import java.util.Collections;

import ars.apk.SmartConverterapk.MyApplication;
import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppUtils;
import mobi.renrodor.common.app.AppUtils2;

/**
 * The long-press menu of an installed app, in the order of context_menu_installed: launch, back
 * up, app details, uninstall, store page, share.
 */
class ItemMenuListener implements DialogInterface.OnClickListener {
    final InstalledLayout layout;
    final Context context;
    final AppInfo info;

    ItemMenuListener(InstalledLayout layout, Context context, AppInfo info) {
        this.layout = layout;
        this.context = context;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                AppUtils.launchApp(context, info.getPackageName());
                break;
            case 1:
                // The single app is wrapped in a one-element list so the task that backs up a
                // multi-selection can run unchanged. It runs on the executor MyApplication
                // supplies.
                new BackupSelectedTask(layout, context, Collections.singletonList(info))
                        .executeOnExecutor(MyApplication.getExecutor());
                break;
            case 2:
                AppUtils.openAppSettings(context, info.getPackageName());
                break;
            case 3:
                AppUtils2.uninstallPackage(context, info.getPackageName());
                break;
            case 4:
                // Fully qualified because the import of the common AppUtils hides this package's
                // own AppUtils by its simple name.
                mobi.renrodor.appbackup.AppUtils.openStorePage(context, info.getPackageName());
                break;
            case 5:
                mobi.renrodor.appbackup.AppUtils.shareItem(context, info);
                break;
            default:
                break;
        }
    }
}
