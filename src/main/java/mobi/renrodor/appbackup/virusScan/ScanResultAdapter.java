/*
 * Adapts a list of ScanItems into list rows. Each row shows the app's name and icon, text from the
 * scan entry and a dash-prefixed detail list that stays collapsed. A readOnly flag decides whether
 * the description can expand and whether the action button is clickable and styled as active.
 * Items must be supplied, by constructor or setItems, before the list asks for rows, because
 * getCount reads their size.
 */
package mobi.renrodor.appbackup.virusScan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.renrodor.appbackup.R;
import mobi.renrodor.common.app.AppInfo;

import java.util.List;

public class ScanResultAdapter extends BaseAdapter {
    public static final String TAG = ScanResultAdapter.class.getSimpleName();

    // context is required to access string resources
    Context context;

    private List<ScanItem> items;

    ItemListener listener;
    private boolean readOnly;

    public ScanResultAdapter(Context context) {
        this.context = context;
        // New adapters start read-only until setReadOnly(false).
        this.readOnly = true;
    }

    public ScanResultAdapter(Context context, List<ScanItem> items) {
        this(context);
        this.readOnly = true;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Row ids are positions, so an id does not follow an item when the list changes.
        return position;
    }

    /**
     * getView(pos, convertView, parent) Defines how each item should look
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ScanItem item;
        item = items.get(position);

        // if it's not recycled, initialize from the layout
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.tlant_fragment_applist_item, parent, false);
        }

        // 1. first find ui view
        ImageView appIcon = (ImageView)convertView.findViewById(R.id.imageview_s0_icon);
        // we set application name as the title
        TextView appName = (TextView)convertView.findViewById(R.id.textview_s0_title);
        TextView desc = (TextView)convertView.findViewById(R.id.textview_s0_desc);
        final TextView actionButton = (TextView)convertView.findViewById(R.id.textview_actionbtn);
        TextView category = (TextView)convertView.findViewById(R.id.textview_s0_category);
        final LinearLayout orgDetail = (LinearLayout)convertView.findViewById(R.id.layout_detail);
        final TextView perms = (TextView)convertView.findViewById(R.id.textview_s0_details);

        View itemDivider = convertView.findViewById(R.id.s0_item_divider);

        final AppInfo appInfo = item.getAppInfo();
        final com.lorlebex.sdk.b.b_2 scanInfo = item.getScanInfo();

        // Collapsing on each bind stops a recycled row that was expanded from opening under a
        // different item.
        orgDetail.setVisibility(View.GONE);

        // Set data for row item
        appName.setText(appInfo.getName());
        desc.setText(scanInfo.g());
        category.setText(String.format(context.getString(R.string.scan_result_s0_org), scanInfo.f()));

        // Apps without an icon fall back to the default drawable.
        if(appInfo.getIcon() != null) {
            appIcon.setImageDrawable(appInfo.getIcon());
        } else {
            appIcon.setImageResource(R.drawable.ic_default_app);
        }

        String detailText = "";
        // Each entry becomes its own line with a leading dash: ["A", "B"] becomes "-A\n-B\n".
        for(String perm : scanInfo.h()) {
            detailText += "-" + perm + "\n";
        }

        perms.setText(detailText);

        // Fresh listeners are bound on each call to this row's detail views, position and scan
        // entry.
        if(!readOnly) {
            desc.setClickable(true);
            desc.setOnClickListener(
                    new ItemExpandListener(this, orgDetail, desc)
            );

            // Enable click, and set proper button style
            actionButton.setClickable(true);
            actionButton.setTextColor(context.getResources().getColor(R.color.beau_blue));
            actionButton.setBackgroundResource(R.drawable.timetrack_selector_green_list);

            // Handle button action
            actionButton.setOnClickListener(
                    new ItemActionListener(this, position, scanInfo)
            );
        } else {
            desc.setClickable(false);

            // Disable click and set read only style
            actionButton.setClickable(false);
            actionButton.setTextColor(context.getResources().getColor(R.color.timetrack_time_green));
            actionButton.setBackgroundResource(R.drawable.timetrack_bg_green_list);
        }

        // Hide the divider below the last item
        if(items.size() - 1 == position) {
            itemDivider.setVisibility(View.INVISIBLE);
        } else {
            itemDivider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    /**
     * Rows already on screen keep their old style until they are bound again, for example after
     * notifyDataSetChanged.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setItems(List<ScanItem> items) {
        this.items = items;
    }
}
