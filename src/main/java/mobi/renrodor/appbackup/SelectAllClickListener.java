/*
 * Marks every row the black list adapter holds as selected, or as not selected when built with
 * false. It then saves the black list and redraws the rows.
 */
package mobi.renrodor.appbackup;

import android.view.View;

import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppUtils2;

/**
 * Selects every app shown and saves the black list.
 */
class SelectAllClickListener implements View.OnClickListener {
    final BlackListActivity activity;
    private final boolean selected;

    SelectAllClickListener(BlackListActivity activity) {
        this(activity, true);
    }

    SelectAllClickListener(BlackListActivity activity, boolean selected) {
        this.activity = activity;
        this.selected = selected;
    }

    @Override
    public void onClick(View v) {
        // A click before the adapter exists is ignored.
        if (activity.adapter == null) {
            return;
        }
        // getCount is read on each pass, and every item must be an AppInfo for the cast below.
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            ((AppInfo) activity.adapter.getItem(i)).setSelected(selected);
        }
        AppUtils2.saveSelectedItems(activity, activity.blackList);
        activity.adapter.refresh();
    }
}
