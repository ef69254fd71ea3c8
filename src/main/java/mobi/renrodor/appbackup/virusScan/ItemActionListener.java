/*
 * Captures one row's position and scan info, and passes both to the adapter's listener on a click.
 */
package mobi.renrodor.appbackup.virusScan;

import android.view.View;

/**
 * Hands a row's action button press to the adapter's listener.
 */
class ItemActionListener implements View.OnClickListener {
    final ScanResultAdapter adapter;
    final int position;
    final com.lorlebex.sdk.b.b_2 scanInfo;

    ItemActionListener(ScanResultAdapter adapter, int position, com.lorlebex.sdk.b.b_2 scanInfo) {
        this.adapter = adapter;
        this.position = position;
        this.scanInfo = scanInfo;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, not when this object is made.
        adapter.listener.onItemAction(position, scanInfo);
    }
}
