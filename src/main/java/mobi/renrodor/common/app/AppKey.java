/*
 * Identifies an app by package name and version code so it can serve as a key in hash maps and
 * sets. equals and hashCode both read only these two fields and throw when either one is null.
 */
package mobi.renrodor.common.app;

public class AppKey {
	
	private String packageName;
	private Integer versionCode;

	public AppKey(String packageName, Integer versionCode) {
		this.packageName = packageName;
		this.versionCode = versionCode;
	}
	
	public static AppKey fromAppInfo(AppInfo appInfo) {
		return new AppKey(appInfo.getPackageName(), appInfo.getVersionCode());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		
		if (!(obj instanceof AppKey)) return false;
		AppKey that = (AppKey)obj;
		return this.packageName.equals(that.packageName) && this.versionCode.equals(that.versionCode);
	}

	@Override
	public int hashCode() {
		// For example, package hash 97 and version 3 give 97 * 31 + 3 = 3010.
		return packageName.hashCode() * 31 + versionCode.hashCode();
	}
}
