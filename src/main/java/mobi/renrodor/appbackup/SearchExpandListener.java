/*
 * Lets the black list's search action open and close, and on close clears the list's filter.
 */
package mobi.renrodor.appbackup;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

/**
 * Closing the search shows every app again.
 */
class SearchExpandListener implements MenuItemCompat.OnActionExpandListener {
    final BlackListActivity activity;

    SearchExpandListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the action view expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // The adapter can be null here, and the filter is then skipped.
        if (activity.adapter != null) {
            activity.adapter.filter("");
        }
        return true;
    }
}
