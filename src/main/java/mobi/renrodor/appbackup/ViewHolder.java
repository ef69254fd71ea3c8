/*
 * Holds one row's child views, looked up once when the row is inflated and kept as its tag by
 * InstalledAppListAdapter.
 */
package mobi.renrodor.appbackup;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
    LinearLayout container;
    CheckBox checkBox;
    ImageView icon;
    TextView installedTag;
    TextView title;
    TextView packageName;
    TextView sizeText;
    TextView versionText;

    ViewHolder() {
    }
}
