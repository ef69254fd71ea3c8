/*
 * Answers questions about this device on the local network: whether Wi-Fi is connected, its model
 * name, and its Wi-Fi IPv4 address.
 */
package mobi.elrora.wifitransfer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.format.Formatter;

public class NetworkUtils {
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // False when the system has no Wi-Fi network record, or when that network is not
        // connected.
        return info != null && info.isConnected();
    }

    /** The name a peer's probe shows for this device. */
    public static String getHostName() {
        return Build.MODEL;
    }

    /** This device's IPv4 address on Wi-Fi, dotted. */
    static String getWifiAddress(Context context) {
        // The service is fetched from the application context rather than the caller's context.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress());
    }
}
