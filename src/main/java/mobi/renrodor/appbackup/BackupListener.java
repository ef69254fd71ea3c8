package mobi.renrodor.appbackup;

/**
 * Told when a BackupTask has moved its files, or was cancelled.
 */
public interface BackupListener {
    void onBackupFinished();
}
