/*
 * Dialog button handler that starts the download: it builds a DownloadTask for the file server's
 * current request key, runs it with a single empty argument and hooks cancellation of
 * progressDialog, which must already exist.
 */
package mobi.elrora.wifitransfer;

import android.content.DialogInterface;

class StartDownloadListener
        implements DialogInterface.OnClickListener {
    StartDownloadListener(MessageHandler handler) {
        this.owner = handler;
    }

    final MessageHandler owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.fileServer.downloadTask = new DownloadTask(this.owner.fileServer, this.owner.fileServer.requestKey);
        this.owner.fileServer.downloadTask.execute(new String[]{""});
        this.owner.fileServer.progressDialog.setOnCancelListener(new DownloadCancelListener(this));
    }
}
