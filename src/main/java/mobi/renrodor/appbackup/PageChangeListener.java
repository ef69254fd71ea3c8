/*
 * Reacts to a ViewPager page change. It closes the search view, stores the new page in the
 * activity's currentTab and asks each existing list to update its counts. switchTab receives the
 * new and previous tab only when the list for the new page returns false: page 0 checks the
 * installed list and page 1 the archived list. Scroll callbacks are ignored.
 */
package mobi.renrodor.appbackup;

import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final NewAppBackupActivity activity;

    PageChangeListener(NewAppBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        collapseSearchView();
        // The previous tab is saved before currentTab is overwritten, so switchTab can be given
        // both.
        int lastTabId = activity.currentTab;

        boolean installedHandled = false;
        boolean archivedHandled = false;

        activity.currentTab = position;

        if (activity.installedLayout != null) {
            installedHandled = activity.installedLayout.updateSelectionCount();
        }

        if (activity.archivedLayout != null) {
            archivedHandled = activity.archivedLayout.updateCounts();
        }

        // A null layout counts as false. Example: moving from page 1 to page 0 while
        // updateSelectionCount returns false calls switchTab(0, 1); if it returns true, no switch
        // happens.
        if (!installedHandled && activity.currentTab == 0) {

            activity.switchTab(activity.currentTab, lastTabId);

        } else if (!archivedHandled && activity.currentTab == 1) {
            activity.switchTab(activity.currentTab, lastTabId);
        }
    }

    private void collapseSearchView(){
        activity.prepareTabChange();
        // Any exception, such as a null optionsMenu or a missing item, is printed and the tab
        // change goes on.
        try {
            // 8 is the id of the search menu item
            MenuItem item = activity.optionsMenu.findItem(Menu.FIRST + 7);
            if (item.isActionViewExpanded()) {
                // filterTabList receives an empty query before the action view collapses.
                activity.filterTabList("");
                item.collapseActionView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
