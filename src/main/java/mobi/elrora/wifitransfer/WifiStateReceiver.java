/*
 * On each broadcast it receives, checks Wi-Fi. Once Wi-Fi is down, it cancels the file server's
 * download task, interrupting it, and closes the server's dialog.
 */
package mobi.elrora.wifitransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Ends a pending or running transfer when Wi-Fi goes. */
class WifiStateReceiver extends BroadcastReceiver {
    final FileServer fileServer;

    WifiStateReceiver(FileServer fileServer) {
        this.fileServer = fileServer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtils.isWifiConnected(context)) {
            if (fileServer.downloadTask != null) {
                fileServer.downloadTask.cancel(true);
            }
            if (fileServer.dialog != null) {
                fileServer.dialog.dismiss();
                // Cleared so that a later broadcast does not dismiss the same dialog again.
                fileServer.dialog = null;
            }
        }
    }
}
