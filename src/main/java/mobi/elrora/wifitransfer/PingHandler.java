package mobi.elrora.wifitransfer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Takes each ping's outcome on the main thread (a {@link Host} that runs the server, else the
 * address), and ends the scan once every address has answered.
 */
class PingHandler extends Handler {
    private final HostScanner scanner;

    PingHandler(HostScanner scanner) {
        super(Looper.getMainLooper());
        this.scanner = scanner;
    }

    @Override
    public void handleMessage(Message msg) {
        scanner.hostCount++;
        if (msg.obj instanceof Host) {
            Host host = (Host) msg.obj;
            HostScanner.knownHosts.add(host.getAddress());
            scanner.listener.addHost(host);
        } else {
            scanner.listener.updateStatus((String) msg.obj);
        }
        // Every task was queued before the first message came, so the task count is the total.
        if (scanner.hostCount >= ((ThreadPoolExecutor) scanner.executor).getTaskCount()) {
            scanner.executor.shutdown();
            scanner.executor = null;
            scanner.listener.onScanFinished();
        }
    }
}
