/*
 * Inflates the backup dialog layout and keeps its child views in package-visible fields, so
 * BackupAdDialog and its animation listeners can reach them directly.
 */
package mobi.renrodor.appbackup.backup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ars.apk.SmartConverterapk.R;

class BackupDialogViews {
    ImageView icon;
    ScrollView scrollView;
    LinearLayout adContainer;
    RecyclerView list;
    /**
     * The view with id progress_view must be a CircleProgressBar, or this cast fails.
     */
    CircleProgressBar progressBar;
    TextView countText;
    TextView statusText;
    TextView summaryText;
    View root;

    Context context;

    BackupDialogViews(Context context){
        this.context = context;
        // Inflated with no parent, so the root's own layout_ attributes are not applied here; the
        // dialog later uses root as its content view.
        root = LayoutInflater.from(this.context).inflate(R.layout.activity_backup_dialog, null);

        icon = (ImageView)root.findViewById(R.id.icon);
        progressBar = (CircleProgressBar)root.findViewById(R.id.progress_view);
        countText = (TextView)root.findViewById(R.id.count_text);
        statusText = (TextView)root.findViewById(R.id.backup_status_text);

        list = (RecyclerView)root.findViewById(R.id.app_list);
        scrollView = (ScrollView)root.findViewById(R.id.ad_scroll_view);
        adContainer = (LinearLayout)root.findViewById(R.id.ad_view_container2);

        summaryText = (TextView)root.findViewById(R.id.summary_text);
    }
}
