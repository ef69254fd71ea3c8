/*
 * Puts the archived list into its loading state when run, and does nothing if archivedLayout is
 * null.
 */
package mobi.renrodor.appbackup;

class RefreshRunnable implements Runnable {

    final NewAppBackupActivity activity;

    RefreshRunnable(NewAppBackupActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.archivedLayout != null) {
            activity.archivedLayout.showLoading();
        }
    }
}
