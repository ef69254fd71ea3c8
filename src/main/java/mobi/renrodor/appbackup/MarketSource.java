package mobi.renrodor.appbackup;

/**
 * The app store that app pages are opened in.
 */
public enum MarketSource {
    google("market://details?id=", "https://play.google.com/store/apps/details?id=");

    private final String appPrefix;
    private final String webPrefix;

    MarketSource(String appPrefix, String webPrefix) {
        this.appPrefix = appPrefix;
        this.webPrefix = webPrefix;
    }

    /**
     * The page of packageName: in the store app when marketScheme is true, else on the web.
     */
    public String getMarketUrl(String packageName, String referrer, boolean marketScheme) {
        return (marketScheme ? appPrefix : webPrefix) + packageName + "&referrer=utm_source%3D" + referrer;
    }
}
