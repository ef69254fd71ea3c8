/*
 * Runs the action picked from a backup's long-press list on the chosen AppInfo, chosen by the
 * item's index. The actions are: install or open the store, show info, share the file, delete the
 * backup, or open the store page.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;

import ars.apk.SmartConverterapk.MyApplication;
import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppUtils;

/**
 * The long-press menu of a backup, in the order of app_functions: install, info, share, delete,
 * store page.
 */
class AppItemActionListener implements DialogInterface.OnClickListener {
    final ArchivedLayout layout;
    final Context context;
    final AppInfo info;

    AppItemActionListener(ArchivedLayout layout, Context context, AppInfo info) {
        this.layout = layout;
        this.context = context;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's position; any index outside 0 to 4 does nothing.
        switch (which) {
            case 0:
                AppUtils.installOrOpenMarket(context, info);
                break;
            case 1:
                layout.showItemInfo(context, info);
                break;
            case 2:
                ArrayList<Uri> uris = new ArrayList<Uri>();
                // A file URI to the backup's path, attached to a mail as any content type.
                uris.add(Uri.parse("file://" + info.getPath()));
                // Named in full because the imported AppUtils is the common one, not this
                // package's.
                mobi.renrodor.appbackup.AppUtils.sendMailWithAttachments(context, null,
                        context.getString(R.string.preference_share), context.getString(R.string.app_share_text),
                        uris, "*/*");
                break;
            case 3:
                // The delete task gets a one-item list and runs on the app's shared executor.
                new DeleteBackupsTask(layout, Collections.singletonList(info))
                        .executeOnExecutor(MyApplication.getExecutor());
                break;
            case 4:
                mobi.renrodor.appbackup.AppUtils.openStorePage(context, info.getPackageName());
                break;
            default:
                break;
        }
    }
}
