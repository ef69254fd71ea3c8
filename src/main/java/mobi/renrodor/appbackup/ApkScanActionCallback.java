/*
 * Drives the contextual action bar of ApkScannerActivity while items are checked. It adds
 * select-all, cancel and archive items and keeps the title showing the checked count. Clicks go
 * back to the activity: cancel and select-all change every check state through setAllChecked, and
 * archive calls confirmDelete. When the mode ends, the activity's actionMode field is cleared so
 * it no longer refers to a finished mode.
 */
package mobi.renrodor.appbackup;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

class ApkScanActionCallback implements ActionMode.Callback {

    private static final int CONTEXT_MENU_ID_CANCEL = 1;
    private static final int CONTEXT_MENU_ID_ARCHIVE = 2;
    private static final int CONTEXT_MENU_ID_SELECT_ALL = 4;

    final ApkScannerActivity activity;

    ApkScanActionCallback(ApkScannerActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // The order values 0, 1 and 2 place select-all first, then cancel, then archive, whatever
        // the ids 4, 1 and 2 are.
        MenuItem more = menu.add(Menu.NONE, CONTEXT_MENU_ID_SELECT_ALL, 0, R.string.select_all);
        MenuItemCompat.setShowAsAction(more, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

        MenuItem cancel = menu.add(Menu.NONE, CONTEXT_MENU_ID_CANCEL, 1, R.string.action_cancel);
        MenuItemCompat.setShowAsAction(cancel, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

        MenuItem archive = menu.add(Menu.NONE, CONTEXT_MENU_ID_ARCHIVE, 2, R.string.action_bar_archive);
        MenuItemCompat.setShowAsAction(archive, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The title is refreshed only once the adapter exists; getCheckedCount fills the
        // placeholder in action_mode_message.
        if (activity.apkAdapter != null) {
            mode.setTitle(activity.getString(R.string.action_mode_message,
                    activity.getCheckedCount()));
        }
        // Returning false tells the framework the menu items were not changed, even though the
        // title may have been.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {

            case CONTEXT_MENU_ID_CANCEL:
                activity.setAllChecked(false);
                break;
            case CONTEXT_MENU_ID_ARCHIVE:
                activity.confirmDelete();
                break;
            case CONTEXT_MENU_ID_SELECT_ALL:
                activity.setAllChecked(true);
                break;

            default:
                break;
        }

        // Returns true for every id, including unknown ones, so each click counts as handled; the
        // mode is not finished here.
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        activity.actionMode = null;
    }
}
