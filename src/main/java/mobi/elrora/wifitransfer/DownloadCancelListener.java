package mobi.elrora.wifitransfer;

import android.content.DialogInterface;

/** Stops the download when its progress dialog is cancelled. */
class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final StartDownloadListener owner;

    DownloadCancelListener(StartDownloadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.owner.fileServer.downloadTask.cancel(true);
    }
}
