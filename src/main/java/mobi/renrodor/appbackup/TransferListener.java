package mobi.renrodor.appbackup;

import mobi.elrora.wifitransfer.ServerListener;

/**
 * A file received over Wi-Fi lands in the backup folder, so the archived list is reloaded.
 */
class TransferListener implements ServerListener {
    final NewAppBackupActivity activity;

    TransferListener(NewAppBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileReceived(String path) {
        activity.onLoadRefresh();
    }
}
