/*
 * Contextual action bar for InstalledLayout with two always-shown items, archive and more. Each
 * time the mode is prepared, its title shows the adapter's count of selected items. A click on
 * either item first ends the mode, then calls confirmOperation or showMoreMenu. Destroying the
 * mode clears the layout's actionMode field.
 */
package mobi.renrodor.appbackup;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class InstalledActionModeCallback implements ActionMode.Callback {

    private static final int MENU_ITEM_ARCHIVE_ID = 1048577;
    private static final int MENU_ITEM_MORE_ID = 1048578;

    final InstalledLayout layout;

    InstalledActionModeCallback(InstalledLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        layout.actionMode = null;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuItem archive = menu.add(Menu.NONE, MENU_ITEM_ARCHIVE_ID, 0,
                R.string.action_bar_archive);
        archive.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem more = menu.add(Menu.NONE, MENU_ITEM_MORE_ID, 1,
                R.string.action_bar_more);
        more.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // layout.adapter must be set before the mode is prepared, since countSelected is called on
        // it without a null check.
        mode.setTitle(layout.getContext().getString(R.string.action_mode_message,
                layout.adapter.countSelected()));
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // finishActionMode runs before the switch, so the mode closes on any item click, even one
        // with an unknown id.
        layout.finishActionMode();

        switch (item.getItemId()) {

            case MENU_ITEM_ARCHIVE_ID:
                layout.confirmOperation();
                break;
            case MENU_ITEM_MORE_ID:
                layout.showMoreMenu();
                break;
            default:
                break;
        }
        return true;
    }
}
