/*
 * Toggles one row's detail layout on each click: VISIBLE becomes GONE, and any other state becomes
 * VISIBLE.
 */
package mobi.renrodor.appbackup.virusScan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows or hides a row's details when its description is tapped.
 */
class ItemExpandListener implements View.OnClickListener {
    final ScanResultAdapter adapter;
    final LinearLayout detail;
    final TextView desc;

    ItemExpandListener(ScanResultAdapter adapter, LinearLayout detail, TextView desc) {
        this.adapter = adapter;
        this.detail = detail;
        this.desc = desc;
    }

    @Override
    public void onClick(View view) {
        // INVISIBLE also turns VISIBLE; hiding uses GONE, so closed details take no space in the
        // row.
        detail.setVisibility(detail.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
