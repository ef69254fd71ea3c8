package mobi.renrodor.appbackup;

/**
 * UI-thread half of UpdateInstalledFlagsRunnable. It does not re-check installedLayout for null.
 */
class UiRefreshRunnable implements Runnable {
    final UpdateInstalledFlagsRunnable parentTask;

    UiRefreshRunnable(UpdateInstalledFlagsRunnable parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run() {
        this.parentTask.activity.installedLayout.refreshList();
    }
}
