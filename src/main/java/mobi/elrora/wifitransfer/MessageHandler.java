/*
 * Runs on the main looper, so a server thread can post message 111 when a peer offers files. The
 * dialog shows how many names are in fileServer.fileNames and is kept in fileServer.dialog. Its
 * accept button runs StartDownloadListener, and reject just closes it.
 */
package mobi.elrora.wifitransfer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Asks the user, on the main thread, whether to accept the files a peer offers (111).
 */
class MessageHandler extends Handler {
    final FileServer fileServer;

    MessageHandler(FileServer fileServer) {
        super(Looper.getMainLooper());
        this.fileServer = fileServer;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other code are ignored.
        if (msg.what == 111) {
            Context context = fileServer.context;
            fileServer.dialog = new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.accept_files, fileServer.fileNames.size()))
                    .setPositiveButton(context.getString(R.string.accept), new StartDownloadListener(this))
                    .setNegativeButton(context.getString(R.string.reject), null)
                    .show();
        }
    }
}
