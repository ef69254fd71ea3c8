/*
 * Gives a loaded list to the installed layout, then queues the installed-flag update. Because the
 * list is set before that runnable is posted, the flag update always sees the new list.
 * installedLayout must be non-null when this runs.
 */
package mobi.renrodor.appbackup;

import java.util.List;

class UpdateListRunnable implements Runnable {

        final NewAppBackupActivity activity;
        final List list;

        UpdateListRunnable(NewAppBackupActivity activity, List list){
            this.activity = activity;
            this.list = list;
        }

        @Override
        public void run() {
            // Sets the installed list, then queues UpdateInstalledFlagsRunnable only if loaderHandler
            // still exists.
            activity.installedLayout.setAppList(this.list);

            if(activity.loaderHandler != null){
                activity.loaderHandler.post(new UpdateInstalledFlagsRunnable(activity));
            }
        }
}
