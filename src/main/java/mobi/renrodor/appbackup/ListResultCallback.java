package mobi.renrodor.appbackup;

import java.util.List;

import mobi.renrodor.common.app.AppInfo;

/**
 * Receives the app lists as they load and the requests the two tabs make.
 */
interface ListResultCallback {
    void onInstalledLoaded(List<AppInfo> apps);

    void onArchivedLoaded(List<AppInfo> apps);

    void onAppAdded(AppInfo app);

    /**
     * The package was removed.
     */
    void onAppRemoved(String packageName);

    /**
     * Restores the apps one after another.
     */
    void enqueueApps(List<AppInfo> apps);

    /**
     * Tab index, selected rows, all rows.
     */
    void onItemLoaded(int tab, int selected, int total);
}
