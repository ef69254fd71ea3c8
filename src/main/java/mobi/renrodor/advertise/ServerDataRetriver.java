/*
 * Fetches the ad configuration from a server on a background thread and stores the response
 * through AdsPreference, replacing what is stored. The request sends the signing token, the
 * package name and the number of days since first run. installedDays computes that count from the
 * timestamp that AdLoadMaster.init records.
 */
package mobi.renrodor.advertise;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.renrodor.advertise.common.ads.AdsPreference;
import mobi.renrodor.advertise.util.AdLogger;
import mobi.renrodor.advertise.util.AdUtil;

public class ServerDataRetriver {
    static String TAG = "ServerDataRetriver";
    static String API_URL = "https://www.adserver.example/api/ads/";
    private static boolean enabled = true;
    Context context;

    public ServerDataRetriver(Context context) {
        this.context = context;
    }

    private int installedDays(Context context) {
        long interTms = System.currentTimeMillis() - AdsPreference.getInstance(context).getInstalledTimestamp();
        AdLogger.log(TAG, "~~~~~~~~~~~~~interTms~~~~~~~~~~~~~" + interTms);
        // Counts whole days since the stored first-run time plus one, so the first day counts as
        // day 1. For example, 36 hours is 129,600,000 ms, which divides by 86,400,000 to 1 and
        // gives 2.
        return (int) (interTms / (1000 * 60 * 60 * 24)) + 1;
    }

    public void getServerDb() {
        AdLogger.log(TAG, "~~~~~~~~~~~~~getServerDb~~~~~~~~~~~~~");
        // Each call creates its own single-thread executor, so the request never runs on the
        // caller's thread; its thread ends once the request is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The system property ads.config.url, when set, takes the place of API_URL.
                    URL url = new URL(System.getProperty("ads.config.url", API_URL));
                    conn = (HttpURLConnection)url.openConnection();
                    // Connect and read each give up after 15 seconds; a timeout surfaces as an
                    // exception and is only logged.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("GET");
                    String body ="sign_client=" + AdUtil.getSkyeyeToken() +"&pkg_name=" + context.getPackageName()+"&installed_days="+installedDays(context);
                    AdLogger.log(TAG, "~~~~~~~~~~~~~body:" + body);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-length",""+body.length());
                    conn.setDoOutput(true);
                    conn.getOutputStream().write(body.getBytes());
                    AdLogger.log(TAG, "~~~~~~~~~~~~~getServerDb" +
                            "  result.code:" + conn.getResponseCode() + "，getResponseMessage：" + conn.getResponseMessage());
                    // Any status other than 200 leaves the stored ads unchanged.
                    if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                        InputStream is =conn.getInputStream();
                        String result = AdUtil.streamToString(is);
                        AdLogger.log(TAG, "~~~~~~~~~~~~~getServerDb SUCCESS."  +
                                "result:" + result);
                        handleServerData(result);
                    }
                } catch (Exception e) {
                   AdLogger.log(TAG, "~~~~~~~~~~~~~exception:" + e);
                } finally {
                    // Disconnect runs on success, failure and exception alike.
                    if (conn != null) conn.disconnect();
                }
            }
        });
        // getServerDb returns without waiting, so the stored ads change only later, when the
        // response arrives.
        executor.shutdown();
    }

    private void handleServerData(String result) {
        AdLogger.log(TAG, "~~~~~~~~~handleServerData result: " + result);
        AdsPreference.getInstance(context).setAds(result);
    }
}
