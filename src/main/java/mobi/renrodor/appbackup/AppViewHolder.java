package mobi.renrodor.appbackup;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the child views of an archived row in its tag.
 */
class AppViewHolder {
    LinearLayout content;
    ImageView icon;
    TextView name;
    TextView version;
    TextView size;
    CheckBox checkBox;
    TextView firstLetter;
    TextView backupFlag;
}
