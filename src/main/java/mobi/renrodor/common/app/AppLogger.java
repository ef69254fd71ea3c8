package mobi.renrodor.common.app;

import mobi.renrodor.appbackup.BackupLog;

/**
 * The logger that the backup and copy steps write to.
 */
public class AppLogger {

	public void log(String message) {
		BackupLog.log(message);
	}
}
