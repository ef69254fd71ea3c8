/*
 * Runnable that tells the activity's tab strip its data changed, so the tabs and their titles are
 * redrawn.
 */
package mobi.renrodor.appbackup;

class RefreshAdapterRunnable implements Runnable {
    final NewAppBackupActivity activity;

    RefreshAdapterRunnable(NewAppBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.tabStrip.notifyDataSetChanged();
    }
}
