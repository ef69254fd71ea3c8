package mobi.renrodor.common.app;

import android.content.Context;

import java.io.File;

/**
 * Copies an installed app's APK into a folder under its backup name.
 */
public class AppExporter {

	public static void export(Context context, AppInfo appInfo, String dir) {
		AppUtils2.copyFileToDir(new File(appInfo.getPath()), dir, appInfo.getApkFileName(), AppUtils.logger, null);
	}
}
