/*
 * On OK, gathers every row of the archived adapter in display order and hands them to the layout's
 * listener as one batch.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import mobi.renrodor.common.app.AppInfo;

/**
 * The "OK" of the restore-all question: every backup in the list is restored in turn.
 */
class BackupAllConfirmListener implements DialogInterface.OnClickListener {
    final ArchivedLayout layout;

    BackupAllConfirmListener(ArchivedLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When either the adapter or the listener is missing, nothing is queued.
        if (layout.adapter != null && layout.listener != null) {
            List<AppInfo> all = new ArrayList<AppInfo>();
            // Rows go into a new list, so the listener gets a list separate from the adapter's.
            for (int i = 0; i < layout.adapter.getCount(); i++) {
                all.add((AppInfo) layout.adapter.getItem(i));
            }
            layout.listener.enqueueApps(all);
        }
    }
}
