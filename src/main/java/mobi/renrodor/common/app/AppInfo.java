package mobi.renrodor.common.app;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * One app of a list: an installed package, or a backup file (.apk, or .apz holding only info.json
 * and icon.png). Equality is identity.
 */
public class AppInfo {

	public static final String APK_SUFFIX = ".apk";
	public static final String BACKUP_SUFFIX = ".apz";

	private String packageName;
	private String appName = "";
	private BitmapDrawable icon;
	private int versionCode;
	private String versionName;
	private String path;
	private long size;
	private long lastModified;
	private boolean installed;
	private boolean exported;
	private boolean selected;

	public AppInfo(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Reads an .apz's info.json; null when the text is not such a record.
	 */
	public static AppInfo fromJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			AppInfo appInfo = new AppInfo(o.getString("package"));
			appInfo.setAppName(o.optString("name"));
			appInfo.setVersionCode(o.getInt("versionCode"));
			appInfo.setVersionName(o.optString("versionName", null));
			appInfo.setSize(o.optLong("size"));
			appInfo.setLastModified(o.optLong("lastModified"));
			return appInfo;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getInfoJson() {
		try {
			return new JSONObject().put("package", packageName).put("name", appName)
					.put("versionCode", versionCode).put("versionName", versionName)
					.put("size", size).put("lastModified", lastModified).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppName() {
		return appName;
	}

	public String getName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName == null ? "" : appName;
	}

	public void setLabel(String label) {
		setAppName(label);
	}

	public String getFirstLetter() {
		return appName.isEmpty() ? "" : appName.substring(0, 1).toUpperCase();
	}

	/**
	 * Null when the app has no icon.
	 */
	public BitmapDrawable getIcon() {
		return icon;
	}

	public void setIcon(Bitmap bitmap) {
		icon = bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	/**
	 * The drawable scaled to width x height, or the default icon when it can't be drawn.
	 */
	public void setIcon(Drawable drawable, int width, int height, Bitmap defaultIcon) {
		Bitmap bitmap = drawable == null ? null : AppUtils2.drawableToScaledBitmap(drawable, width, height, true);
		setIcon(bitmap != null ? bitmap : defaultIcon);
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getVersion() {
		return versionName;
	}

	public String getPath() {
		return path;
	}

	public String getSourcePath() {
		return path;
	}

	public String getApkPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getFormattedSize() {
		return AppUtils2.formatSize(size);
	}

	public String getSizeText() {
		return getFormattedSize();
	}

	public String getFileSize() {
		return getFormattedSize();
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * Installed, or for a backup: the same package and version is installed.
	 */
	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public void setValid(boolean valid) {
		setInstalled(valid);
	}

	public void setInstalledVersionExists(boolean exists) {
		setInstalled(exists);
	}

	public boolean isMarked() {
		return installed;
	}

	public void setMarked(boolean marked) {
		setInstalled(marked);
	}

	/**
	 * An installed app whose version has a backup.
	 */
	public boolean isExported() {
		return exported;
	}

	public void setUninstalled(boolean exported) {
		this.exported = exported;
	}

	public void setUninstalledVersionExists(boolean exists) {
		setUninstalled(exists);
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isChecked() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void toggleSelected() {
		selected = !selected;
	}

	public boolean isSelectAllSkipped() {
		return false;
	}

	public boolean isSelectAllBlocked() {
		return false;
	}

	public boolean isUpdatable() {
		return false;
	}

	public boolean isOnExternalStorage() {
		return path != null && (path.startsWith("/mnt/") || path.startsWith("/storage/"));
	}

	/**
	 * True when there is no APK to copy (no path, or a forward-locked app), and for an .apz backup,
	 * which holds no APK. An APK that can't be read is copied, and that copy fails.
	 */
	public boolean isProtected() {
		return path == null || path.toLowerCase().endsWith(BACKUP_SUFFIX)
				|| path.startsWith("/data/app-private/");
	}

	public boolean isSameAs(AppInfo other) {
		return packageName.equals(other.packageName) && versionCode == other.versionCode;
	}

	public String getApkFileName() {
		return packageName + "-" + versionCode + APK_SUFFIX;
	}

	public String getBackupFileName() {
		return packageName + "-" + versionCode + BACKUP_SUFFIX;
	}
}
