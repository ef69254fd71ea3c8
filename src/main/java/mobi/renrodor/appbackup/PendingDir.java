package mobi.renrodor.appbackup;

import java.io.File;

/**
 * A large folder the scan comes back to once every volume is done.
 */
class PendingDir {
    final ApkScanTask task;
    File directory;
    int level;

    PendingDir(ApkScanTask task) {
        this.task = task;
    }
}
