/*
 * Feeds a list view from the activity's apkList, reading that list on every call so the count and
 * rows match whatever the activity holds at that moment. Each row view is inflated once and then
 * reused, with an ApkViewHolder stored as its tag so the child views are looked up only once. Rows
 * whose entry has no icon yet queue an IconLoadTask on the activity's executor, so icons are
 * loaded later and off the UI thread.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

class ApkListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    final ApkScannerActivity activity;

    public ApkListAdapter(ApkScannerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.apkList.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.apkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a row slot, not a particular entry, and
        // changes when apkList changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ApkViewHolder holder;
        // Only a freshly inflated view needs the findViewById lookups; a reused view already
        // carries its holder as its tag from an earlier call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.backup_item, null);
            holder = new ApkViewHolder(this);
            holder.pathView = (TextView) convertView.findViewById(R.id.apk_path);
            holder.labelView = (TextView) convertView.findViewById(R.id.apk_label);
            holder.versionView = (TextView) convertView.findViewById(R.id.apk_version);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(holder);
        } else {
            holder = (ApkViewHolder) convertView.getTag();
        }

        ApkEntry entry = (ApkEntry) getItem(position);
        holder.pathView.setText(entry.packageInfo.applicationInfo.sourceDir);
        holder.labelView.setText(entry.label);
        // An archive may have no versionName, in which case the "not available" string is shown.
        if (entry.packageInfo.versionName != null)
            holder.versionView.setText(entry.packageInfo.versionName.trim());
        else
            holder.versionView.setText(R.string.not_available);

        if (entry.icon != null) {
            holder.iconView.setImageDrawable(entry.icon);
        } else {
            // A task is submitted each time this row is bound while the entry's icon is still
            // null.
            activity.executor.submit(new IconLoadTask(this, entry));
        }
        return convertView;
    }
}
