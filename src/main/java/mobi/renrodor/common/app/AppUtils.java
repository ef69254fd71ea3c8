/*
 * Turns installed packages, APK files and backup archives into AppInfo records, stores them in the
 * AppInfoCache database and starts system screens for an app. getInstalledAppInfos reuses cached
 * rows whose versionCode still matches and builds the rest with buildAppInfo. scanBackupDir reads
 * each backup file through getAppInfoFromFile, which goes to parseApkFile or readBackupInfo.
 * backupApp decides whether a copy is needed and hands off to backupApkFile, which copies the APK
 * and records it in the cache; for protected apps it instead zips a JSON description and an icon
 * through backupProtected. The remaining methods build intents for installing, the market, app
 * settings and launching.
 */
package mobi.renrodor.common.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import ars.apk.SmartConverterapk.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.renrodor.appbackup.MarketSource;
import mobi.renrodor.appbackup.SettingActivity;
import mobi.renrodor.appbackup.backup.BytesListener;

public class AppUtils
{
	/**
	 * Name of the JSON entry inside a protected-app backup archive, and of the temporary file
	 * written next to it while packing or unpacking.
	 */
	public static String infoFileName = "info.json";
	/**
	 * Name of the icon entry in the same archive; readBackupInfo needs both this entry and
	 * infoFileName to exist.
	 */
	public static String iconFileName = "icon.png";
	/**
	 * Shared log sink that backupApp passes down to the file copy, so one backup run writes to one
	 * log.
	 */
	public final static AppLogger logger = new AppLogger();

	/**
	 * Throws NameNotFoundException when the package is not installed; callers use that to skip
	 * packages that vanished. The icon is scaled to the system launcher icon size, and size,
	 * timestamp and path come from the installed APK file.
	 */
	public static AppInfo buildAppInfo(Context context, String appPackage, Bitmap defaultIcon) throws PackageManager.NameNotFoundException
	{
		AppInfo appInfo = new AppInfo(appPackage);
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = pm.getPackageInfo(appPackage, 0);
		String appLabel = packageInfo.applicationInfo.loadLabel(pm).toString().trim();

		appInfo.setVersionName(packageInfo.versionName);
		appInfo.setVersionCode(packageInfo.versionCode);
		appInfo.setLabel(appLabel);

		int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);

		if (packageInfo.applicationInfo != null)
			appInfo.setIcon(packageInfo.applicationInfo.loadIcon(pm), size, size, defaultIcon);

		// Size, last-modified time and path are set only if the APK can be read, so otherwise they
		// keep whatever the AppInfo constructor gives them.
		File file = new File(packageInfo.applicationInfo.sourceDir);
		if (file.exists())
		{
			appInfo.setSize(file.length());
			appInfo.setLastModified(file.lastModified());
			appInfo.setPath(packageInfo.applicationInfo.sourceDir);
		}

		appInfo.setValid(true);

		return appInfo;
	}

	/**
	 * Re-reads path and version from the package manager, for example after an update moved the
	 * APK. If the package is gone, the record stays as it was.
	 */
	public static void refreshAppInfo(Context context, AppInfo appInfo)
	{
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo;
		try
		{
			packageInfo = pm.getPackageInfo(appInfo.getPackageName(), 0);
			appInfo.setPath(packageInfo.applicationInfo.sourceDir);
			appInfo.setVersionCode(packageInfo.versionCode);
			appInfo.setVersionName(packageInfo.versionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (OutOfMemoryError ex)
		{
			System.gc();
		}
	}

	/**
	 * Returns only apps whose cache row matches the installed versionCode or that could be built
	 * now. New records are written to the cache in one batch at the end.
	 */
	public static List<AppInfo> getInstalledAppInfos(Context context, Bitmap defaultIcon)
	{
		AppInfoCache cache = AppInfoCache.getInstance(context, defaultIcon);

		List<AppInfo> cachedList = cache.loadAll(true);

		PackageManager pm = context.getPackageManager();
		List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		List<AppInfo> addList = new ArrayList<AppInfo>();
		List<AppInfo> resultList = new ArrayList<AppInfo>();

		for (PackageInfo pi : packages)
		{
			// The condition reads as: empty sourceDir, or a system app under /system/ or /vendor/
			// while the setting hides system apps. Packages with an empty sourceDir are always
			// skipped.
			boolean isSystem = (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

			if (TextUtils.isEmpty(pi.applicationInfo.sourceDir) || isSystem && (pi.applicationInfo.sourceDir.startsWith("/system/") || pi.applicationInfo.sourceDir.startsWith("/vendor/")) && !SettingActivity.isShowSystemApps(context))
				continue;

			AppInfo appInfo = null;
			// Match by package name. Example: the cache has version 10 and the installed app is
			// version 11, so the row is deleted and the record is rebuilt below.
			for (int j = 0; j < cachedList.size(); j++)
			{
				AppInfo cached = cachedList.get(j);
				if (cached.getPackageName().equals(pi.packageName))
				{
					// A row of another version is stale: the app was updated, so it is rebuilt.
					if (cached.getVersionCode() == pi.versionCode)
						appInfo = cached;
					else
						cache.deleteByPackage(pi.packageName);
					break;
				}
			}

			if (appInfo == null)
			{
				try
				{
					appInfo = buildAppInfo(context, pi.applicationInfo.packageName, defaultIcon);
					// Adding to cachedList as well lets a later entry with the same package name
					// find this record instead of building it again.
					cachedList.add(appInfo);
					addList.add(appInfo);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					// package vanished meanwhile, skip it
				}
				catch (OutOfMemoryError ex)
				{
					System.gc();
				}
			}
			if (appInfo != null)
				resultList.add(appInfo);
		}
		if (addList.size() > 0)
			cache.insertAll(addList, true);

		return resultList;
	}

	/**
	 * The flag comes only from the cache, so it reflects rows written by earlier scans rather than
	 * a fresh query of the package manager.
	 */
	public static void updateInstalledFlag(Context context, AppInfo appInfo, Bitmap defaultIcon)
	{
		AppInfoCache cache = AppInfoCache.getInstance(context, defaultIcon);

		if (cache.existsUninstalled(appInfo))
			appInfo.setUninstalled(true);
		else
			appInfo.setUninstalled(false);
	}

	/**
	 * The suffix check ignores case, so a file ending in ".APK" also matches. A file with neither
	 * suffix gives null.
	 */
	public static AppInfo getAppInfoFromFile(Context context, File file, Bitmap defaultIcon)
	{
		AppInfo appInfo = null;

		if (file.getName().toLowerCase().endsWith(AppInfo.APK_SUFFIX))
		{
			appInfo = parseApkFile(context, file, defaultIcon);
		}
		else if (file.getName().toLowerCase().endsWith(AppInfo.BACKUP_SUFFIX))
			appInfo = readBackupInfo(file, defaultIcon);

		return appInfo;
	}

	/**
	 * An archive the package manager cannot parse is deleted from disk and null is returned.
	 * Callers such as backupApkFile rely on this to discard a broken copy.
	 */
	private static AppInfo parseApkFile(Context context, File file, Bitmap defaultIcon)
	{
		PackageManager pm = context.getPackageManager();

		AppInfo appInfo = null;

		PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getPath(), 0);

		if (packageInfo != null)
		{
			String appPackage = packageInfo.packageName;

			// The package manager reads the label and icon of an uninstalled archive from these
			// paths, so they must point at the file before loadLabel and getApplicationIcon are
			// called.
			packageInfo.applicationInfo.sourceDir = file.getPath();
			packageInfo.applicationInfo.publicSourceDir = file.getPath();

			String appLabel = packageInfo.applicationInfo.loadLabel(pm).toString().trim();

			Drawable icon = null;
			try
			{
				// Any failure, including running out of memory on a large icon, leaves icon null,
				// and the default bitmap is used below.
				icon = pm.getApplicationIcon(packageInfo.applicationInfo);
			}
			catch (OutOfMemoryError e)
			{

			}
			catch (Exception e)
			{

			}

			appInfo = new AppInfo(appPackage);

			appInfo.setLabel(appLabel);
			appInfo.setVersionCode(packageInfo.versionCode);
			appInfo.setVersionName(packageInfo.versionName);
			appInfo.setSize(file.length());
			appInfo.setLastModified(file.lastModified());
			appInfo.setPath(file.getAbsolutePath());

			if (icon != null)
			{
				int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
				appInfo.setIcon(icon, size, size, defaultIcon);
			}
			else
				appInfo.setIcon(defaultIcon);
		}
		else
			file.delete();

		return appInfo;
	}

	/**
	 * Unpacks the archive into its own folder and then reads the fixed-name info and icon files
	 * from that folder. Both extracted files are removed before returning, whether or not parsing
	 * worked.
	 */
	public static AppInfo readBackupInfo(File file, Bitmap defaultIcon)
	{
		if (file.exists())
		{
			AppUtils2.unzipFile(file);

			String path = file.getParentFile().getAbsolutePath();
			String infoFilePath = path + "/" + infoFileName;
			String iconFilePath = path + "/" + iconFileName;

			AppInfo appInfo = null;

			File infoFile = new File(infoFilePath);
			File iconFile = new File(iconFilePath);

			// Both entries must be present. An archive holding only the JSON still returns null,
			// but its extracted file is cleaned up.
			if (infoFile.exists() && iconFile.exists())
			{
				String infoJson = AppUtils2.readTextFile(infoFile);

				appInfo = AppInfo.fromJson(infoJson);

				if (appInfo != null)
				{
					// The record points at the archive itself and not at an APK, so
					// deleteBackupFile removes the archive.
					appInfo.setPath(file.getAbsolutePath());
					Bitmap bitmap = AppUtils2.loadBitmapFile(iconFile);
					if (bitmap != null)
					{
						appInfo.setIcon(bitmap);
					}
					else
						appInfo.setIcon(defaultIcon);
				}

			}

			if (infoFile.exists())
				infoFile.delete();

			if (iconFile.exists())
				iconFile.delete();

			return appInfo;
		}
		else
			return null;
	}

	public static File[] listFilteredFiles(File dir)
	{
		return dir.listFiles(new ApkFileFilter());
	}

	public static Drawable getAppIcon(String pkgName)
	{
		Drawable icon = null;

		PackageManager pm = MyApplication.getContext().getPackageManager();
		try
		{
			ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			icon = pm.getApplicationIcon(appInfo);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Fallback drawable from the app's own resources, used when the package is not
			// installed.
			icon = MyApplication.getContext().getResources().getDrawable(2131230895);
		}

		return icon;
	}

	/**
	 * Returns an empty list when the folder is missing. Otherwise it trusts the cached
	 * non-installed rows unless the cache is empty or the number of files differs from the number
	 * of rows.
	 */
	public static List<AppInfo> scanBackupDir(Context context, String backupDir, Bitmap defaultIcon)
	{
		List<AppInfo> list = new ArrayList<AppInfo>();

		File backupPath = new File(backupDir);
		if (!backupPath.exists() || !backupPath.isDirectory())
			return list;

		AppInfoCache cache = AppInfoCache.getInstance(context, defaultIcon);

		list = cache.loadAll(false);

		File[] files = listFilteredFiles(backupPath);

		// Example: 5 cached rows and 6 files trigger a rebuild. 5 rows and 5 different files do
		// not, and 5 rows with an empty folder keep the 5 cached rows, because a differing count
		// only counts when files exist.
		if (list.size() == 0 || files != null && files.length > 0 && list.size() != files.length)
		{
			// refresh cache
			list.clear();

			if (files != null && files.length > 0)
				for (int i = 0; i < files.length; i++)
				{
					File file = files[i];
					AppInfo appInfo = getAppInfoFromFile(context, file, defaultIcon);
					if (appInfo != null)
						list.add(appInfo);
				}

			if (list.size() > 0)
			{
				// The installed flag is set only on rebuilt records, after they are written to the
				// cache.
				cache.replaceAll(list, false);

				for (AppInfo appInfo : list)
				{
					if (cache.existsInstalled(appInfo))
						appInfo.setInstalled(true);
				}
			}
		}

		return list;
	}
	
	public static void clearCache(Context context, Bitmap defaultIcon)
	{
		AppInfoCache cache = AppInfoCache.getInstance(context, defaultIcon);
		cache.clear();
	}
	
	public static void clearCacheByInstalled(Context context, boolean installed, Bitmap defaultIcon)
	{
		AppInfoCache cache = AppInfoCache.getInstance(context, defaultIcon);
		cache.deleteByInstalled(installed);
	}

	/**
	 * Protected apps have no copyable APK in their backup, so the market page is opened instead of
	 * the installer.
	 */
	public static void installOrOpenMarket(Context context, AppInfo appInfo)
	{
		if (appInfo.isProtected())
		{
			AppUtils.openMarketDetails(context, appInfo.getPackageName());
		}
		else
		{
			AppUtils.installApk(context, appInfo.getSourcePath());
		}
	}

	public static void installApk(Context context, String filePath)
	{
		try
		{
			Uri uri = Uri.fromFile(new File(filePath));
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
		catch (Exception e)
		{
			Log.d("", "#################" + e.getMessage());
		}
	}

	public static boolean backupApp(Context context, AppInfo appInfo, String backupDir, boolean replace, int maxBackups,
			Bitmap defaultIcon)
	{
		return backupApp(context, appInfo, backupDir, replace, maxBackups, defaultIcon, null);
	}

	/**
	 * With replace set, each existing backup of an older versionCode is counted, and those after
	 * the first maxBackups - 1 are deleted to leave room for the new copy. Example: maxBackups 2
	 * and three older backups: the first is kept and the second and third are deleted.
	 */
	public static boolean backupApp(Context context, AppInfo appInfo, String backupDir, boolean replace, int maxBackups,
			Bitmap defaultIcon, BytesListener listener)
	{
		boolean backuped = true;

		if (appInfo == null)
		{
			backuped = false;
			logger.log("appInfo is null");
		}
		else
		{
			logger.log("backupApp: " + appInfo.getPackageName());

			AppInfoCache cache = AppInfoCache.getInstance(context, defaultIcon);
			List<AppInfo> backupedApps = cache.loadByPackage(appInfo.getPackageName(), false);

			boolean archived = false;
			int n = backupedApps.size();
			int counter = 0;
			for (int i = 0; i < n; i++)
			{
				AppInfo backupedApp = backupedApps.get(i);
				if (replace && appInfo.getVersionCode() > backupedApp.getVersionCode())
				{
					counter++;
					if (counter > maxBackups - 1)
						deleteBackupFile(context, backupedApps.get(i), defaultIcon);
				}
				else
				{
					// An existing backup of the same app only counts when it was not handled as an
					// older version above.
					if (appInfo.isSameAs(backupedApp))
					{
						archived = true;
					}
				}
			}

			if (archived)
			{
				logger.log("app archived");
				// Reporting the size even though nothing was copied keeps byte-based progress
				// totals complete.
				if (listener != null)
					listener.onBytes(appInfo.getSize());
			}
			else
			{
				backuped = backupApkFile(context, appInfo, backupDir, defaultIcon, listener);
			}
		}
		return backuped;
	}

	/**
	 * Returns false for null or non-protected apps. The info and icon files are written into path
	 * as temporary files, zipped into the backup file and then deleted, even when zipping failed.
	 */
	public static boolean backupProtected(AppInfo appInfo, String path, BytesListener listener)
	{
		boolean backuped = false;
		if (appInfo != null)
		{
			if (appInfo.isProtected())
			{
				backuped = true;

				File file = new File(path);
				if (!file.exists())
					file.mkdirs();

				String infoFilePath = path + "/" + infoFileName;
				String iconFilePath = path + "/" + iconFileName;
				String backupFilePath = path + "/" + appInfo.getBackupFileName();

				if (file.exists())
				{
					String json = appInfo.getInfoJson();

					// The zip is attempted only if both temporary files were written; otherwise
					// the result is false.
					if (AppUtils2.writeTextFile(infoFilePath, json)
							&& AppUtils2.saveBitmap(iconFilePath, appInfo.getIcon().getBitmap()))
					{
						if (!AppUtils2.zipFiles(backupFilePath, new String[]
						{
								infoFilePath, iconFilePath
						}, listener))
							backuped = false;
					}
					else
						backuped = false;

					File infoFile = new File(infoFilePath);
					if (infoFile.exists())
						infoFile.delete();

					File iconFile = new File(iconFilePath);
					if (iconFile.exists())
						iconFile.delete();
				}
				else
				{
					backuped = false;
				}
			}
		}
		return backuped;
	}

	/**
	 * An existing destination file counts as success without copying. The cache row is added only
	 * when the copy parses, and a failed cache insert is logged but still returns true.
	 */
	public static boolean backupApkFile(Context context, AppInfo appSummary, String backupDir, Bitmap defaultIcon,
			BytesListener listener)
	{
		boolean backuped = false;
		if (appSummary != null)
		{
			if (appSummary.isProtected())
			{
				logger.log("protected");
				backuped = backupProtected(appSummary, backupDir, listener);
			}
			else
			{
				AppInfoCache cache = AppInfoCache.getInstance(context, defaultIcon);

				String fileName = appSummary.getApkFileName();
				String destPath = backupDir + "/" + fileName;

				File destFile = new File(destPath);
				if (!destFile.exists())
				{
					logger.log("dest file not exists");

					// A missing source can mean the app was updated and moved, so its path is
					// refreshed once before the copy is tried anyway.
					File sourceFile = new File(appSummary.getSourcePath());
					if (!sourceFile.exists())
					{
						logger.log("source file not exists");
						refreshAppInfo(context, appSummary);
						sourceFile = new File(appSummary.getSourcePath());
						if (!sourceFile.exists())
						{
							logger.log("source file not exists 2");
						}
					}
					if (AppUtils2.copyFileToDir(sourceFile, backupDir, fileName, logger, listener))
					{
						// Parsing the copy rather than the source gives a record whose path points
						// at the backup.
						AppInfo backupInfo = AppUtils.parseApkFile(context, destFile, defaultIcon);
						if (backupInfo != null)
						{
							if (!cache.insert(backupInfo))
							{
								logger.log("failed to insert apk info to db");
							}
							backuped = true;
						}
					}
				}
				else
				{
					backuped = true;
					logger.log("file exists");
				}
			}
		}
		return backuped;
	}

	public static void openMarketPage(Context context, String packageName)
	{
		Uri packageUri = Uri.parse(MarketSource.google.getMarketUrl(packageName, context.getPackageName(), true));
		Intent intent = new Intent(Intent.ACTION_VIEW, packageUri);
		context.startActivity(intent);
	}

	/**
	 * Removes the cache row only after the file was deleted, so a missing or undeletable file
	 * returns false and leaves the row in place.
	 */
	public static boolean deleteBackupFile(Context context, AppInfo appInfo, final Bitmap defaultIcon)
	{
		boolean deleted = false;
		if (appInfo != null)
		{
			File file = new File(appInfo.getSourcePath());

			if (file.exists())
			{
				deleted = file.delete();
			}
			if (deleted)
			{
				AppInfoCache cache = AppInfoCache.getInstance(context, defaultIcon);
				cache.delete(appInfo);
			}
		}

		return deleted;
	}

	public static int getSdkVersion()
	{
		// Build.VERSION.SDK is a string, so it is parsed into the API level number.
		return Integer.parseInt(Build.VERSION.SDK);
	}

	public static boolean isFroyo()
	{
		return getSdkVersion() == Build.VERSION_CODES.FROYO;
	}

	public static boolean isGingerbreadOrLater()
	{
		return getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * Gingerbread and later use the app-details settings action with a package URI. Earlier
	 * releases open the settings activity by class name, passing the package as "pkg" on Froyo and
	 * under a longer key before that.
	 */
	public static void openAppSettings(Context context, String pkgName)
	{
		Intent intent = null;
		if (isGingerbreadOrLater())
		{
			intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		}
		else
		{
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
		}

		if (isFroyo())
		{
			intent.putExtra("pkg", pkgName);
		}
		else if (isGingerbreadOrLater())
		{
			Uri packageUri = Uri.parse("package:" + pkgName);
			intent.setData(packageUri);
		}
		else
		{
			intent.putExtra("com.android.settings.ApplicationPkgName", pkgName);
		}
		context.startActivity(intent);
	}

	/**
	 * Directories are expanded one level through the same filter as backup listings, and other
	 * paths are added as given without checking that they exist.
	 */
	public static List<File> collectFiles(List<String> filePaths)
	{
		List<File> exportFiles = new ArrayList<File>();

		int n = filePaths.size();
		for (int i = 0; i < n; i++)
		{
			File matchedFile = new File(filePaths.get(i));
			if (matchedFile.isDirectory())
			{
				File[] dirFiles = listFilteredFiles(matchedFile);
				if (dirFiles != null)
				{
					for (File dirFile : dirFiles)
					{
						exportFiles.add(dirFile);
					}
				}
			}
			else
			{
				exportFiles.add(matchedFile);
			}
		}
		return exportFiles;
	}

	public static void exportFiles(Context context, List<File> fileList, String exportDir, ProgressListener listener,
			Bitmap defaultIcon, boolean overwrite)
	{
		final AppInfoCache cache = AppInfoCache.getInstance(context, defaultIcon);
		// Non-installed cache rows are cleared first because moving the files leaves their stored
		// paths out of date.
		cache.deleteByInstalled(false);

		if (fileList != null)
		{
			int n = fileList.size();
			for (int i = 0; i < n; i++)
			{
				// Cancellation is checked before each move, so a move already started finishes.
				// Progress is reported with the zero-based index after each move.
				if (listener != null && listener.isCancelled())
					return;

				File file = fileList.get(i);

				AppUtils2.moveFile(file.getPath(), exportDir, file.getName(), overwrite);

				if (listener != null)
					listener.onProgress(i, file.getAbsolutePath());
			}
		}
	}

	/**
	 * Deletes each listed directory whose path does not contain srcDir. File.delete removes a
	 * directory only when it is empty.
	 */
	public static void deleteFilesOutside(List<String> destDirs, String srcDir)
	{
		for (String dir : destDirs)
		{
			// Adding the trailing slash stops a directory such as "/a/b" from counting as a parent
			// of "/a/bc".
			String dirPrefix = dir;
			if (!dir.endsWith("/"))
				dirPrefix += "/";
			if (!srcDir.startsWith(dirPrefix))
			{
				File file = new File(dir);
				if (file.isDirectory())
					file.delete();
			}
		}
	}

	/**
	 * Tries the market URL built with the flag set to true, and on any exception starts the one
	 * built with false.
	 */
	public static void openAppWebPage(Context context, String appPackage)
	{
		try
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketSource.google.getMarketUrl(
					appPackage, context.getPackageName(), true)));
			context.startActivity(viewIntent);
		}
		catch (Exception e)
		{
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MarketSource.google.getMarketUrl(
					appPackage, context.getPackageName(), false)));
			context.startActivity(viewIntent);
		}
	}

	public static void openMarketDetails(Context context, String packageName)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://market.android.com/details?id=" + packageName)));
	}

	public static void launchApp(Context context, String pkgName)
	{
		Intent startAppIntent = new Intent();
		// If no launcher activity is found the class name is empty. FLAG_ACTIVITY_REORDER_TO_FRONT
		// brings a running instance forward instead of starting a new one.
		startAppIntent.setClassName(pkgName, getLauncherActivityName(context, pkgName));
		startAppIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// startActivity/startActivityForResult may cause
		// ActivityNotFoundException in extreme cases
		try
		{
			context.startActivity(startAppIntent);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Scans every launcher activity on the device and returns the first one from the package, or
	 * an empty string when there is none.
	 */
	public static String getLauncherActivityName(Context context, String pkg)
	{
		String activityName = "";

		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfos)
		{
			if (resolveInfo.activityInfo.packageName.equals(pkg))
			{
				activityName = resolveInfo.activityInfo.name;
				break;
			}
		}
		return activityName;
	}
	
	/**
	 * Makes up to 3 attempts and sleeps 100 ms after each RuntimeException, including the last
	 * one. After 3 failures, about 300 ms in all, it returns an empty list instead of throwing.
	 */
	public static List<PackageInfo> getInstalledPackagesRetry(Context context)
	{
		final int maxRetry = 3;
		final int waitTime = 100;

		int retry = 0;
		while (retry < maxRetry)
		{
			try
			{
				return context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS | PackageManager.GET_PROVIDERS);
			}
			catch (RuntimeException e)
			{
				try
				{
					Thread.sleep(waitTime);
				}
				catch (Exception ignored) {}
				retry++;
				continue;
			}
		}
		return new ArrayList<PackageInfo>();
	}
}
