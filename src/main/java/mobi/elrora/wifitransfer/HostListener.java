package mobi.elrora.wifitransfer;

/**
 * Learns the peers that reach this device's server, so that the next scan tries them first.
 */
class HostListener {
    final ScanActivity activity;

    HostListener(ScanActivity activity) {
        this.activity = activity;
    }

    /** Called on a server thread with the address of a client. */
    void onHostConnected(String address) {
        activity.handler.obtainMessage(ScanHandler.HOST_CONNECTED, address).sendToTarget();
    }
}
