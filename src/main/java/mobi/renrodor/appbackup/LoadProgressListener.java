package mobi.renrodor.appbackup;

/**
 * What the main screen does when its content must be loaded again.
 */
interface LoadProgressListener {
    void onLoadProgress(int totalItems, int loaded);

    void onLoadRefresh();

    void reloadContent();

    void onAppsChanged();

    void reloadAppList();

    void reloadAds();
}
