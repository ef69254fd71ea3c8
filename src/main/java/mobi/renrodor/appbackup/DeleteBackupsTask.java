/*
 * Deletes each given app's backup file in the background. Each deleted app's row is removed from
 * the archived adapter on the main thread as the run goes. Failed deletions are counted, and any
 * failure shows a single toast at the end. Afterwards the layout updates its counts and reloads.
 */
package mobi.renrodor.appbackup;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppUtils;

/**
 * Deletes backup files and takes their rows out of the archived list.
 */
class DeleteBackupsTask extends AsyncTask<Void, AppInfo, Integer> {
    final ArchivedLayout layout;
    final List<AppInfo> apps;

    DeleteBackupsTask(ArchivedLayout layout, List<AppInfo> apps) {
        this.layout = layout;
        // The list is copied, so rows removed from the adapter during the run do not change the
        // list being iterated.
        this.apps = new ArrayList<AppInfo>(apps);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int fails = 0;
        for (AppInfo info : apps) {
            if (AppUtils.deleteBackupFile(layout.getContext(), info, ContextUtils.getDefaultIcon(layout.getContext()))) {
                publishProgress(info);
            } else {
                fails++;
            }
        }
        return fails;
    }

    @Override
    protected void onProgressUpdate(AppInfo... values) {
        layout.adapter.remove(values[0]);
    }

    @Override
    protected void onPostExecute(Integer fails) {
        if (fails > 0) {
            mobi.renrodor.appbackup.AppUtils.showFailureToast(layout.getContext());
        }
        layout.updateCounts();
        layout.reload();
    }
}
