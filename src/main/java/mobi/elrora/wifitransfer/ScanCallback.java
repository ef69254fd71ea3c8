/*
 * Receives a host scan's found hosts, its status and progress texts, and its end.
 */
package mobi.elrora.wifitransfer;

interface ScanCallback {
    void onScanFinished();

    void addHost(Host host);

    void updateStatus(String status);

    void updateProgress(String progress);
}
