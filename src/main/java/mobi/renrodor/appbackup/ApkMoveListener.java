package mobi.renrodor.appbackup;

import android.content.Intent;

/**
 * The APKs are in the backup folder: their rows go, the checks are cleared and the archived list
 * reloads.
 */
class ApkMoveListener implements BackupListener {
    final MoveApksClickListener listener;

    ApkMoveListener(MoveApksClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBackupFinished() {
        listener.activity.deleteSelected();
        listener.activity.setAllChecked(false);
        listener.activity.sendBroadcast(new Intent("mobi.rennovik.appbackup.action.RELOAD_ARCHIVED_APP_LIST"));
    }
}
