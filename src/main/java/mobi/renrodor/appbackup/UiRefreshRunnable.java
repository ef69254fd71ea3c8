package mobi.renrodor.appbackup;

/**
 * UI-thread half of UpdateListRunnable2. It does not re-check installedLayout for null.
 */
class UiRefreshRunnable implements Runnable {
    final UpdateListRunnable2 parentTask;

    UiRefreshRunnable(UpdateListRunnable2 parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run() {
        this.parentTask.activity.installedLayout.refreshList();
    }
}
