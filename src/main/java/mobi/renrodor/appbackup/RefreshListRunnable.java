/*
 * Passes its raw list to the archived layout's setItems when run; archivedLayout must be non-null
 * then, as it is not checked.
 */
package mobi.renrodor.appbackup;

import java.util.List;

class RefreshListRunnable implements Runnable {
    final NewAppBackupActivity activity;
    final List list;

    RefreshListRunnable(NewAppBackupActivity activity, List list){
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        activity.archivedLayout.setItems(this.list);
    }
}
