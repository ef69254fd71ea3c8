package mobi.renrodor.appbackup;

import android.view.View;
import android.widget.AdapterView;

import mobi.renrodor.common.app.AppUtils2;

/**
 * A tap on an app puts it on the black list or takes it off, and saves the list.
 */
class BlackListItemClickListener implements AdapterView.OnItemClickListener {
    final BlackListActivity activity;

    BlackListItemClickListener(BlackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.toggle(position);
        AppUtils2.saveSelectedItems(activity, activity.blackList);
    }
}
