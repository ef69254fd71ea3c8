package mobi.renrodor.appbackup;

/**
 * Redraws the finder's list on the main thread.
 */
class RefreshApkListRunnable implements Runnable {
    final ApkListAdapter adapter;

    RefreshApkListRunnable(ApkListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
