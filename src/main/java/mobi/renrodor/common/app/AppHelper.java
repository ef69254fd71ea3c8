package mobi.renrodor.common.app;

import android.content.Context;

/**
 * Restores one archived app.
 */
public class AppHelper {

	/**
	 * Opens the installer for an archived APK, or the store page for an .apz.
	 */
	public static void backupApp(Context context, AppInfo appInfo) {
		AppUtils.installOrOpenMarket(context, appInfo);
	}
}
