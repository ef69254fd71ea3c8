/*
 * Finds devices on the local Wi-Fi subnet by queuing one ping task per candidate address on a
 * 50-thread pool. Addresses remembered in knownHosts are queued first, then every host number from
 * 1 to 254 under the device's own prefix, skipping the device itself. The local address is
 * reported through the ScanCallback before any task is queued.
 */
package mobi.elrora.wifitransfer;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.format.Formatter;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HostScanner {
    Runtime runtime = Runtime.getRuntime();

    int hostCount = 0;

    /**
     * Sends one echo request with a half-second deadline, so an absent host costs little time.
     */
    String pingCommand = "ping -c 1 -w 0.5 ";

    ExecutorService executor = null;

    int firstHost = 1;

    int lastHost = 254;

    Context context;

    /**
     * Static, so it is shared by every scanner in the process; it is read here at the start of
     * each scan.
     */
    static Set<String> knownHosts = new HashSet<String>();

    private String localIp;

    private String localPrefix;

    private int localLastOctet;

    Handler handler = new PingHandler(this);

    ScanCallback listener;

    public HostScanner(Context context, ScanCallback listener) {
        this.context = context;
        this.listener = listener;
        this.hostCount = 0;
    }

    public void startScan() {
        // Work only happens while executor is null; stopScan shuts the pool down but keeps the
        // reference, so a later call on the same instance queues nothing.
        if (this.executor == null) {
            this.hostCount = 0;
            this.executor = Executors.newFixedThreadPool(50);
            this.localPrefix = findLocalPrefix();
            if ((this.localPrefix == null) || ("".equals(this.localPrefix)))
                Toast.makeText(this.context, "Failure", Toast.LENGTH_LONG).show();
            else {
                for (Object addr : knownHosts.toArray()) {
                    if (!((String) addr).equals(this.localIp)) {
                        this.pingHost((String) addr);
                    }
                }
                for (int i = this.firstHost; i <= this.lastHost; i++) {
                    if (i != this.localLastOctet) {
                        this.pingHost(this.localPrefix + i);
                    }
                }
            }
        }
    }

    private void pingHost(String ip) {
        this.executor.execute(new PingTask(this, ip));
    }

    public String getIpAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        return Formatter.formatIpAddress(info.getIpAddress());
    }

    public String findLocalPrefix() {
        String prefix = null;
        this.localIp = getIpAddress(this.context);
        // For an address ending in .23, localLastOctet becomes 23 and the prefix keeps everything
        // up to and including the last dot, so the loop pings .1 to .254 but skips .23.
        this.localLastOctet = Integer.parseInt(this.localIp.substring(this.localIp.lastIndexOf(".") + 1));

        this.listener.updateProgress(this.localIp);

        if (!this.localIp.equals("")) {
            prefix = this.localIp.substring(0, this.localIp.lastIndexOf(".") + 1);
        }

        return prefix;
    }

    public void stopScan() {
        if (this.executor != null)
            try {
                this.executor.shutdown();
            } catch (Exception ignored) {
            }
    }
}
