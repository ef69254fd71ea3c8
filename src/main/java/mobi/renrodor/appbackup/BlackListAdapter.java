/*
 * Shows black-list apps as rows with an icon, a name and a check box. A recycled row is reused
 * when one is given; otherwise the supplied layout is inflated. The sort mode is applied once, in
 * the constructor, through the base adapter.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppListAdapter;

/**
 * The apps of the black list, each with its icon, name and a check box for its selection.
 */
class BlackListAdapter extends AppListAdapter {
    private final LayoutInflater inflater;
    private final int layout;

    BlackListAdapter(Context context, List<AppInfo> items, int layout, int sortMode) {
        super(context, items);
        this.inflater = LayoutInflater.from(context);
        this.layout = layout;
        setSortMode(sortMode);
    }

    void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up by id on every call rather than cached. Every field is set
        // each time, so a recycled row keeps nothing of its previous app.
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        AppInfo app = (AppInfo) getItem(position);
        ((ImageView) view.findViewById(R.id.black_list_icon)).setImageDrawable(app.getIcon());
        ((TextView) view.findViewById(R.id.black_list_name)).setText(app.getAppName());
        ((CheckBox) view.findViewById(R.id.black_list_check)).setChecked(app.isSelected());
        return view;
    }
}
