/*
 * Filters the black-list adapter on every change to the search text, so the results update while
 * typing.
 */
package mobi.renrodor.appbackup;

import android.support.v7.widget.SearchView;

/**
 * Shows the apps whose names hold the typed text.
 */
class FilterQueryListener implements SearchView.OnQueryTextListener {
    final BlackListActivity activity;

    FilterQueryListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false on submit leaves the search view to its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // While the adapter is still null, typed text is ignored.
        if (activity.adapter != null) {
            activity.adapter.filter(newText);
        }
        return true;
    }
}
