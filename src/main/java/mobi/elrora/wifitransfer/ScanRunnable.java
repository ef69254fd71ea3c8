package mobi.elrora.wifitransfer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Offers the shared files to the selected peer: their names and total length under this
 * transfer's request key. The peer then fetches each file from this device's server.
 */
class ScanRunnable implements Runnable {
    final ScanActivity activity;

    ScanRunnable(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("request_key", ScanActivity.requestKey));
        long length = 0;
        for (int i = 0; i < ScanActivity.sharedFiles.size(); i++) {
            File file = new File(ScanActivity.sharedFiles.get(i));
            length += file.length();
            params.add(new BasicNameValuePair("file_name" + i, file.getName()));
        }
        params.add(new BasicNameValuePair("file_length", String.valueOf(length)));
        String url = "http://" + activity.selectedHost.getAddress() + ":" + ServerManager.port + "/confirm";
        String result = new HttpPoster(activity.context, url).post(params);
        activity.handler.obtainMessage(ScanHandler.OFFER_ANSWERED, result).sendToTarget();
    }
}
