/*
 * Filters the tab list on every text change, passing the query with leading and trailing
 * whitespace trimmed; submitting does nothing extra. Both methods return false, which leaves the
 * default handling to the SearchView.
 */
package mobi.renrodor.appbackup;

class SearchQueryListener implements android.support.v7.widget.SearchView.OnQueryTextListener {

        final NewAppBackupActivity activity;

        SearchQueryListener(NewAppBackupActivity activity){
            this.activity = activity;
        }
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            activity.filterTabList(newText.trim());
            return false;
        }
    }
