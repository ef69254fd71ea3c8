/*
 * Passes file-result callbacks from the server to ScanActivity: every result, whatever its file
 * name or outcome, becomes a message with what 222 on the activity's handler, and the activity's
 * context is returned on request.
 */
package mobi.elrora.wifitransfer;

import android.content.Context;
import android.os.Message;

class FileResultReceiver implements FileResultCallback {

    final ScanActivity activity;

    FileResultReceiver(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileResult(String fileName, boolean result) {
        Message msg = new Message();
        msg.what = 222;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public Context getContext() {
        return this.activity.context;
    }
}
