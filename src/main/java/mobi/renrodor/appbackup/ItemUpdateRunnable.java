/*
 * Applies one AppInfo to both lists when run: the installed list updates its entry and the
 * archived list marks it installed. A list whose layout is null is skipped.
 */
package mobi.renrodor.appbackup;

import mobi.renrodor.common.app.AppInfo;

class ItemUpdateRunnable implements Runnable {
    final NewAppBackupActivity activity;
    final AppInfo item;


    ItemUpdateRunnable(NewAppBackupActivity activity, AppInfo item){
        this.activity = activity;
        this.item = item;
    }
    @Override
    public void run() {
        if(activity.installedLayout != null){
            activity.installedLayout.updateApp(item);
        }

        if(activity.archivedLayout != null){
            activity.archivedLayout.markInstalled(item);
        }
    }
}
