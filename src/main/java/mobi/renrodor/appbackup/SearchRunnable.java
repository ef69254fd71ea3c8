/*
 * Runnable holding the SearchWatcher that starts it; its run method takes no action.
 */
package mobi.renrodor.appbackup;

class SearchRunnable implements Runnable {

    final SearchWatcher watcher;

    SearchRunnable(SearchWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void run() {

    }
}
