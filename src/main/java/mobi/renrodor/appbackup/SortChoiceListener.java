/*
 * Stores the index of the chosen sort entry as the tab's preference and sends it to that tab. For
 * the installed tab it is written as sort_order, for the archived tab as sort_mode, so each tab
 * keeps its own choice. The constructor used decides which tab that is.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * A choice in a tab's sort dialog: kept for the next load, applied to the list, dialog closed.
 */
class SortChoiceListener implements DialogInterface.OnClickListener {
    final InstalledLayout installedLayout;
    final ArchivedLayout archivedLayout;

    SortChoiceListener(InstalledLayout layout) {
        this.installedLayout = layout;
        this.archivedLayout = null;
    }

    SortChoiceListener(ArchivedLayout layout) {
        this.installedLayout = null;
        this.archivedLayout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (installedLayout != null) {
            SettingActivity.setSortOrder(installedLayout.getContext(), which);
            installedLayout.sendSortMessage(which);
        } else {
            SettingActivity.setSortMode(archivedLayout.getContext(), which);
            archivedLayout.sendSortMessage(which);
        }
        dialog.dismiss();
    }
}
