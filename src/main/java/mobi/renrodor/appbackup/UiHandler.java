package mobi.renrodor.appbackup;

import android.os.Handler;
import android.os.Message;

/**
 * Applies a chosen sort order to the installed list on the main thread.
 */
class UiHandler extends Handler {
    final InstalledLayout layout;

    UiHandler(InstalledLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1048577 && layout.adapter != null) {
            layout.adapter.setSortMode(msg.getData().getInt("sort_type"));
        }
    }
}
