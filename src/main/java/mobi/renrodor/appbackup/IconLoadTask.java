package mobi.renrodor.appbackup;

/**
 * Loads a found APK's icon off the main thread, then redraws the list.
 */
class IconLoadTask implements Runnable {
    final ApkListAdapter adapter;
    final ApkEntry entry;

    IconLoadTask(ApkListAdapter adapter, ApkEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void run() {
        entry.icon = adapter.activity.packageManager.getApplicationIcon(entry.packageInfo.applicationInfo);
        adapter.activity.runOnUiThread(new RefreshApkListRunnable(adapter));
    }
}
