package mobi.renrodor.appbackup.virusScan;

import mobi.renrodor.common.app.AppInfo;

/**
 * A flagged app: the engine's verdict and the installed app it names.
 */
public class ScanItem {
    private final com.lorlebex.sdk.b.b_2 scanInfo;
    private final AppInfo appInfo;

    public ScanItem(com.lorlebex.sdk.b.b_2 scanInfo, AppInfo appInfo) {
        this.scanInfo = scanInfo;
        this.appInfo = appInfo;
    }

    public com.lorlebex.sdk.b.b_2 getScanInfo() {
        return scanInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
