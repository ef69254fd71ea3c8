package mobi.renrodor.appbackup;

class UpdateListRunnable2 implements Runnable {
    final NewAppBackupActivity activity;

    UpdateListRunnable2(NewAppBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Loads data on the calling thread, then posts the view refresh to the UI thread. Nothing
        // happens while installedLayout is null.
        if (this.activity.installedLayout != null) {
            this.activity.installedLayout.loadData();
            this.activity.runOnUiThread(new UiRefreshRunnable(this));
        }
    }
}
