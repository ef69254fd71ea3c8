/*
 * Cancels the ApkDeleteTask when its progress dialog is cancelled. Passing true lets the running
 * background thread be interrupted.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * Closing the delete progress stops deleting.
 */
class DeleteCancelListener implements DialogInterface.OnCancelListener {
    final ApkDeleteTask task;

    DeleteCancelListener(ApkDeleteTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.cancel(true);
    }
}
