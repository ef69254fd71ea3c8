package mobi.elrora.wifitransfer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * The sending screen's messages: a peer's report on a file (222), the peer's answer to the offer
 * ({@link #OFFER_ANSWERED}) and a client seen by the server ({@link #HOST_CONNECTED}).
 */
class ScanHandler extends Handler {
    static final int OFFER_ANSWERED = 333;

    static final int HOST_CONNECTED = 444;

    final ScanActivity activity;

    ScanHandler(ScanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 222:
                activity.index++;
                int total = ScanActivity.sharedFiles.size();
                String text = activity.index >= total ? activity.getString(R.string.done)
                        : activity.getString(R.string.sent, activity.index, total);
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                break;
            case OFFER_ANSWERED:
                Toast.makeText(activity, "received".equals(msg.obj) ? R.string.waiting : R.string.send_failed,
                        Toast.LENGTH_SHORT).show();
                break;
            case HOST_CONNECTED:
                HostScanner.knownHosts.add((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
