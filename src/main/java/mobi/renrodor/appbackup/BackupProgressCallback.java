package mobi.renrodor.appbackup;

import mobi.renrodor.common.app.ProgressListener;

/**
 * Carries a BackupTask's progress, one file at a time, to its dialog on the UI thread, and stops
 * the run when the task is cancelled.
 */
class BackupProgressCallback implements ProgressListener {
    final BackupTask task;

    BackupProgressCallback(BackupTask task) {
        this.task = task;
    }

    @Override
    public boolean isCancelled() {
        return task.isCancelled();
    }

    @Override
    public void onProgress(int index, String path) {
        task.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                task.progressDialog.addProgress(1);
            }
        });
    }
}
