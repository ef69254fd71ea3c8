package mobi.elrora.wifitransfer;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Pings one address and, if it answers, asks it for its host name over the transfer port. A host
 * that gives a name runs the server and is reported as a {@link Host}.
 */
class PingTask implements Runnable {
    private final HostScanner scanner;

    private final String ip;

    PingTask(HostScanner scanner, String ip) {
        this.scanner = scanner;
        this.ip = ip;
    }

    @Override
    public void run() {
        Object result = ip;
        if (isAlive()) {
            String name = new HttpPoster(scanner.context, "http://" + ip + ":" + ServerManager.port + "/host_name").post(null);
            if (!"error".equals(name)) {
                result = new Host(name, ip);
            }
        }
        scanner.handler.obtainMessage(0, result).sendToTarget();
    }

    private boolean isAlive() {
        try {
            Process process = scanner.runtime.exec(scanner.pingCommand + ip);
            // A ping that runs prints its header; one that refuses its options prints nothing.
            boolean ran = process.getInputStream().read() != -1;
            int code = process.waitFor();
            if (ran) {
                return code == 0;
            }
        } catch (IOException ignored) {
        } catch (InterruptedException e) {
            return false;
        }
        try {
            return InetAddress.getByName(ip).isReachable(1000);
        } catch (IOException e) {
            return false;
        }
    }
}
