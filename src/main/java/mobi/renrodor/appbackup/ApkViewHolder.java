package mobi.renrodor.appbackup;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of a found APK's row in its tag.
 */
class ApkViewHolder {
    final ApkListAdapter adapter;
    TextView pathView;
    TextView labelView;
    TextView versionView;
    ImageView iconView;

    ApkViewHolder(ApkListAdapter adapter) {
        this.adapter = adapter;
    }
}
