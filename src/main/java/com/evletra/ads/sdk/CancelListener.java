package com.evletra.ads.sdk;

import android.content.DialogInterface;

/**
 * Cancels the update check when its progress dialog is cancelled.
 */
class CancelListener implements DialogInterface.OnCancelListener {
    private final CheckUpdateTask task;

    CancelListener(CheckUpdateTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        task.mCheckUpdateTask.cancel(true);
    }
}
