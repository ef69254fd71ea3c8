package mobi.renrodor.appbackup;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * The finder's main-thread side: 65537 adds a found APK, 65538 shows the file being looked at
 * (at most every 100 ms), 65539 takes out an APK whose file is gone.
 */
class ApkScannerHandler extends Handler {
    final ApkScannerActivity activity;

    ApkScannerHandler(ApkScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 65537:
                activity.apkList.add((ApkEntry) msg.obj);
                activity.apkAdapter.notifyDataSetChanged();
                break;
            case 65538:
                long now = SystemClock.uptimeMillis();
                if (now - activity.lastTime >= 100) {
                    activity.lastTime = now;
                    activity.summaryText.setText((String) msg.obj);
                }
                break;
            case ApkScannerActivity.APK_DELETED_FROM_SDCARD:
                activity.apkList.remove(msg.obj);
                activity.apkAdapter.notifyDataSetChanged();
                activity.updateActionMode();
                break;
            default:
                break;
        }
    }
}
