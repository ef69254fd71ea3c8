/*
 * Reloads the installed list's data on whatever thread runs it, then posts the list refresh to the
 * UI thread. Nothing happens when installedLayout is null.
 */
package mobi.renrodor.appbackup;

class UpdateInstalledFlagsRunnable implements Runnable {
    final NewAppBackupActivity activity;

    UpdateInstalledFlagsRunnable(NewAppBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.installedLayout != null) {
            this.activity.installedLayout.loadData();
            this.activity.runOnUiThread(new UiRefreshRunnable(this));
        }
    }
}
