/*
 * Applies scan events from HostScanner to ScanActivity's fields: new hosts are added to the list
 * once per address, status and progress text get a string-resource prefix, and the end of a scan
 * swaps the progress layout for the text and re-enables refresh.
 */
package mobi.elrora.wifitransfer;

import android.view.View;

class ScanStateListener
        implements ScanCallback {
    ScanStateListener(ScanActivity activity) {
        this.activity = activity;
    }

    final ScanActivity activity;

    @Override
    public void onScanFinished() {
        if (this.activity.hosts.size() == 0) {
            this.activity.emptyText.setVisibility(View.VISIBLE);
        }

        this.activity.scanRunning = false;
        this.activity.layout.setVisibility(View.GONE);
        this.activity.progressText.setVisibility(View.VISIBLE);
    }

    @Override
    public void addHost(Host host) {
        boolean existed = false;
        // A linear search by address, so a host reported twice appears only once.
        for (Host item : this.activity.hosts) {
            if (item.getAddress().equals(host.getAddress())) {
                existed = true;
                break;
            }
        }
        if (!existed) {
            this.activity.hosts.add(host);
            this.activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateStatus(String status) {
        this.activity.statusText.setText(this.activity.getString(R.string.j) + status);
    }

    @Override
    public void updateProgress(String progress) {
        this.activity.progressText.setText(this.activity.getString(R.string.g) + progress);
    }
}
