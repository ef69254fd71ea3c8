/*
 * List adapter for app rows built on AppListAdapter. It fills a reused row layout from each
 * AppInfo, caching the row's child views in a ViewHolder stored as the row's tag. It also adds
 * sort mode 6, which reorders the shared item list in place. In that order, apps that are not
 * installed come first and installed ones follow, each group by name ignoring case.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppListAdapter;
import mobi.renrodor.common.app.AppUtils2;

public class InstalledAppListAdapter extends AppListAdapter {
    private LayoutInflater inflater = null;
    private Drawable externalStorageMarker;
    private Context context;

    public InstalledAppListAdapter(Context context, List<AppInfo> dataList) {
        super(context, dataList);
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.icon_size_small);
        this.externalStorageMarker = context.getResources().getDrawable(R.drawable.outside);
        // The marker is scaled once to a square of icon_size_small pixels, so every row shares a
        // single small drawable.
        this.externalStorageMarker = new BitmapDrawable(AppUtils2.drawableToScaledBitmap(this.externalStorageMarker, iconSize, iconSize, true));
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views looked up only when there is nothing to recycle;
        // recycled rows reuse the holder from their tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.app_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.app_item_container);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.packageName = (TextView) convertView.findViewById(R.id.id_package_name);
            viewHolder.sizeText = (TextView) convertView.findViewById(R.id.size_text);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_selected);
            viewHolder.versionText = (TextView) convertView.findViewById(R.id.version_text);
            viewHolder.installedTag = (TextView) convertView.findViewById(R.id.installed_tag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AppInfo appInfo = (AppInfo) super.getItem(pos);
        viewHolder.icon.setImageDrawable(appInfo.getIcon());
        viewHolder.title.setText(appInfo.getAppName());
        // The marker is drawn at the right end of the title only for apps on external storage;
        // passing null clears it on recycled rows.
        viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, appInfo.isOnExternalStorage() ? this.externalStorageMarker : null, null);
        viewHolder.packageName.setText(appInfo.getPackageName());
        viewHolder.sizeText.setText(appInfo.getSizeText());
        viewHolder.versionText.setText(appInfo.getVersionName());
        // Apps whose installed version has no backup get an empty tag, so a recycled row does not
        // keep the previous text.
        viewHolder.installedTag.setText(appInfo.isExported() ? this.context.getApplicationContext().getResources().getString(R.string.hint_installed2) : "");
        // INVISIBLE rather than GONE keeps the container's space in the layout, so row height
        // stays the same whether or not the app is selected.
        viewHolder.container.setVisibility(appInfo.isSelected() ? View.VISIBLE : View.INVISIBLE);
        viewHolder.checkBox.setChecked(appInfo.isSelected());
        return convertView;
    }

    /**
     * Returns true when first must move after second. Trace: first installed and second not gives
     * true, so the uninstalled app moves ahead. First not installed and second installed gives
     * false. Within the same group, true only when first's name sorts strictly after second's, so
     * equal names keep their order.
     */
    private boolean needsSwap(AppInfo first, AppInfo second) {
        boolean flag = true;
        if (first.isInstalled()) {
            if (second.isInstalled() && first.getAppName().compareToIgnoreCase(second.getAppName()) <= 0) {
                flag = false;
            }
            return flag;
        } else if (second.isInstalled()) {
            return false;
        } else {
            if (first.getAppName().compareToIgnoreCase(second.getAppName()) <= 0) {
                flag = false;
            }
            return flag;
        }
    }

    @Override
    public void setSortMode(int mode) {
        // Setting the current mode again does nothing, so the list is not re-sorted.
        if (getSortMode() != mode) {
            if (mode != 6) {
                super.setSortMode(mode);
            } else {
                // Each pass bubbles the earliest-ordered remaining item down to index i. For
                // example, [Alpha installed, Beta not installed] becomes [Beta, Alpha]. A list of
                // zero or one items skips the loops.
                super.setSortMode(mode);
                // Bubble sort ordered by installed state, then by name
                for (int i = 0; i < this.items.size() - 1; i++) {
                    for (int j = this.items.size() - 2; j >= i; j--) {
                        if (needsSwap(this.items.get(j), this.items.get(j + 1))) {
                            swap(this.items, j, j + 1);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }
}
