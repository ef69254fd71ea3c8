package mobi.renrodor.common.app;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the backup files of a folder: *.apk and *.apz, in any case.
 */
public class ApkFileFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		String name = file.getName().toLowerCase();
		return name.endsWith(AppInfo.APK_SUFFIX) || name.endsWith(AppInfo.BACKUP_SUFFIX);
	}
}
