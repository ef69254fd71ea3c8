package mobi.renrodor.appbackup;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppUtils;
import mobi.renrodor.common.app.AppUtils2;

/**
 * Loads the installed apps and checks those already on the black list.
 */
class BlackListLoadTask extends AsyncTask<Void, Void, List<AppInfo>> {
    final BlackListActivity activity;

    BlackListLoadTask(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<AppInfo> doInBackground(Void... params) {
        List<AppInfo> apps = AppUtils.getInstalledAppInfos(activity, ContextUtils.getDefaultIcon(activity));
        List<String> saved = AppUtils2.loadSelectedItems(activity);
        for (AppInfo app : apps) {
            app.setSelected(saved.contains(app.getPackageName()));
        }
        return apps;
    }

    /**
     * The adapter filters its list in place, so it gets a copy: blackList keeps every app for
     * saving.
     */
    @Override
    protected void onPostExecute(List<AppInfo> apps) {
        activity.blackList = apps;
        activity.progressBar.setVisibility(View.GONE);
        activity.showList(new ArrayList<AppInfo>(apps));
    }
}
