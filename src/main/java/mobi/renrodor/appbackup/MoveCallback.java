package mobi.renrodor.appbackup;

import android.content.Intent;

/**
 * Once the backups are in the new folder, the archived list is loaded again. The screen closes from
 * the progress dialog's button.
 */
class MoveCallback implements BackupListener {
    final EditBackupPathActivity activity;

    MoveCallback(EditBackupPathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackupFinished() {
        activity.sendBroadcast(new Intent("mobi.rennovik.appbackup.action.RELOAD_ARCHIVED_APP_LIST"));
    }
}
