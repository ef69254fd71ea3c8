/*
 * Shows a list of AppInfo entries as rows of the aabc_apkmgr_list_item_installed_app layout, and
 * adds a sort mode 6 on top of the base adapter's sorting. getView fills every row field from the
 * AppInfo at that position. setSortMode passes other modes to the base class, but for mode 6 it
 * also reorders the inherited items list in place. That sort puts apps that are not installed
 * before installed ones and orders each group by name, ignoring case.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mobi.renrodor.common.app.AppInfo;

/**
 * List adapter for backed-up apps. Rows are reused, and each row's AppViewHolder is stored as the
 * view's tag.
 */
public class AppListAdapter extends mobi.renrodor.common.app.AppListAdapter {

    private LayoutInflater inflater = null;
    private Context context;


    public AppListAdapter(Context context, List<AppInfo> appList) {
        super(context, appList);

        this.context = context;

        inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        AppViewHolder viewHolder;

        // The view lookups run only when a row is first inflated; recycled rows reuse the cached
        // holder and skip them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.aabc_apkmgr_list_item_installed_app,
                    null);

            viewHolder = new AppViewHolder();

            viewHolder.content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.app_name);
            viewHolder.version = (TextView) convertView.findViewById(R.id.app_version);
            viewHolder.size = (TextView) convertView.findViewById(R.id.app_size);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            viewHolder.firstLetter = (TextView) convertView.findViewById(R.id.first_letter);
            viewHolder.backupFlag = (TextView) convertView.findViewById(R.id.backup_flag);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder) convertView.getTag();
        }

        AppInfo appInfo = (AppInfo) super.getItem(i);

        // Every field is set on each call, so a recycled row never keeps another app's values. For
        // apps that are not installed the flag is set to an empty string rather than left
        // unchanged.
        viewHolder.icon.setImageDrawable(appInfo.getIcon());
        viewHolder.name.setText(appInfo.getName());
        viewHolder.version.setText(appInfo.getVersion());
        viewHolder.size.setText(appInfo.getSizeText());
        viewHolder.firstLetter.setText(appInfo.getFirstLetter());
        viewHolder.backupFlag.setText(appInfo.isInstalled() ? context.getApplicationContext().getResources()
                .getString(R.string.mark_installed) : "");

        // INVISIBLE hides the content but keeps its space in the layout, unlike GONE.
        if (appInfo.isChecked()) {
            viewHolder.content.setVisibility(View.VISIBLE);
        } else {
            viewHolder.content.setVisibility(View.INVISIBLE);
        }

        viewHolder.checkBox.setChecked(appInfo.isChecked());

        return convertView;
    }

    /**
     * Returns true when a must come after b. An installed a goes after a not-installed b, a
     * not-installed a never moves behind an installed b, and two apps in the same group compare
     * names ignoring case. Example: installed "Zip" against not-installed "Alpha" gives true;
     * "beta" against "Alpha", both not installed, gives true because "beta" sorts after "alpha".
     */
    private boolean needsSwap(AppInfo a, AppInfo b) {
        boolean res = false;
        if (a.isInstalled()) {
            if (b.isInstalled()) {
                if (a.getName().compareToIgnoreCase(b.getName()) > 0) {
                    res = true;
                }
            } else {
                res = true;
            }
        } else {
            if (b.isInstalled()) {
                res = false;
            } else {
                if (a.getName().compareToIgnoreCase(b.getName()) > 0) {
                    res = true;
                }
            }
        }
        return res;
    }


    @Override
    public void setSortMode(int sortMode) {
        // Setting the mode that is already current does nothing, so a second call with 6 does not
        // sort again.
        if (getSortMode() == sortMode) {
            return;
        }
        // sort mode 6 is handled here with a bubble sort
        if (sortMode != 6) {
            super.setSortMode(sortMode);
        } else {
            super.setSortMode(sortMode);
            // Each pass walks from the end toward i and swaps out-of-order neighbours, so after
            // pass i the first i + 1 slots are final; with zero or one item the loop does not run.
            // Example: [installed Bee, Cat, Ant] becomes [Bee, Ant, Cat] and then [Ant, Bee, Cat]
            // in pass 0, and [Ant, Cat, Bee] in pass 1.
            for (int i = 0; i < items.size() - 1; i++) {
                for (int j = items.size() - 2; j >= i; j--) {

                    if (needsSwap(items.get(j), items.get(j + 1))) {
                        swap(items, j, j + 1);
                    }
                }
            }
            // Only mode 6 notifies from this method, and only after the sort has finished.
            notifyDataSetChanged();
        }
    }
}
