/*
 * Keeps the screen in step with the search action view. Expanding marks search as active, shows
 * the search icon, and hides the tabs and the sub-menu item. Collapsing restores all of these and
 * clears the filter.
 */
package mobi.renrodor.appbackup;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

class ActionViewExpandListener implements MenuItemCompat.OnActionExpandListener {
    final NewAppBackupActivity activity;

    ActionViewExpandListener(NewAppBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        this.activity.searchExpanded = true;
        this.activity.getSupportActionBar().setIcon(R.drawable.ic_search_white_24dp);
        this.activity.hideTabs();
        this.activity.hideSubMenuItem();
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        this.activity.searchExpanded = false;
        this.activity.getSupportActionBar().setIcon(R.drawable.logo_48);
        this.activity.showTabs();
        this.activity.showSubMenuItem();
        // An empty filter string brings back the full, unfiltered tab list after the search
        // closes.
        this.activity.filterTabList("");
        return true;
    }
}
