/*
 * Builds the contextual action bar for the archived list and hands each tapped action back to
 * ArchivedLayout. The title is refreshed from the adapter's selected count whenever the mode is
 * prepared. Ending the mode clears the layout's actionMode field, so the layout knows no bar is
 * open.
 */
package mobi.renrodor.appbackup;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Contextual action bar of the archived list: restore, delete and more, sent back to the layout.
 */
final class ArchivedActionCallback implements ActionMode.Callback {
    /**
     * The click switch matches on these IDs, so the three values must stay distinct.
     */
    private static final int MENU_ITEM_RESTORE_ID = 1048577;
    private static final int MENU_ITEM_DELETE_ID = 1048578;
    private static final int MENU_ITEM_MORE_ID = 1048579;
    final ArchivedLayout layout;

    ArchivedActionCallback(ArchivedLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        menu.add(Menu.NONE, MENU_ITEM_RESTORE_ID, 0, R.string.button_restore)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, MENU_ITEM_DELETE_ID, 1, R.string.menu_delete)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, MENU_ITEM_MORE_ID, 2, R.string.action_bar_more)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Reads adapter.countSelected() with no null check, so the layout's adapter must already
        // be set when the mode is prepared.
        mode.setTitle(layout.getContext().getString(R.string.action_mode_message,
                layout.adapter.countSelected()));
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The mode is finished before the action runs, so the bar closes whichever item was
        // tapped. Finishing it also leads to onDestroyActionMode.
        layout.finishActionMode();
        switch (item.getItemId()) {
            case MENU_ITEM_RESTORE_ID:
                layout.backupSelected();
                break;
            case MENU_ITEM_DELETE_ID:
                layout.confirmDeleteSelected();
                break;
            case MENU_ITEM_MORE_ID:
                layout.showOptionsDialog();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        layout.actionMode = null;
    }
}
