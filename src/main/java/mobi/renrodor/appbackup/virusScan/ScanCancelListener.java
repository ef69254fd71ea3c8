/*
 * Dialog click handler that cancels the scan. It raises the task's flag, which the task sees only
 * at its next checkpoint, clears the fragment's scanning state and notifies the fragment.
 */
package mobi.renrodor.appbackup.virusScan;

import android.content.DialogInterface;

class ScanCancelListener implements DialogInterface.OnClickListener {
    final FragTlScan fragment;
    ScanCancelListener(FragTlScan fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.scanTask.setCancelled(true);
        fragment.scanning = false;
        fragment.onScanCancelled();
    }
}
