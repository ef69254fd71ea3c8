/*
 * Lists ScanActivity's hosts by reading its list on every call instead of copying it, so the
 * activity must call notifyDataSetChanged after it changes the list. Each row shows a host's name
 * and address.
 */
package mobi.elrora.wifitransfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class HostAdapter extends BaseAdapter {
    private final ScanActivity activity;

    private final LayoutInflater inflater;

    HostAdapter(ScanActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return activity.hosts.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.hosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and change when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; both of its text fields are overwritten below, so no
        // old host shows through.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.row, parent, false);
        Host host = activity.hosts.get(position);
        ((TextView) view.findViewById(R.id.name)).setText(host.getName());
        ((TextView) view.findViewById(R.id.address)).setText(host.getAddress());
        return view;
    }
}
