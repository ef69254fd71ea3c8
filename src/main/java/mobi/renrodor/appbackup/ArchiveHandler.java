package mobi.renrodor.appbackup;

import android.os.Handler;
import android.os.Message;

/**
 * Applies a chosen sort mode to the archived list on the main thread.
 */
class ArchiveHandler extends Handler {
    final ArchivedLayout layout;

    ArchiveHandler(ArchivedLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1048577 && layout.adapter != null) {
            layout.adapter.setSortMode(msg.getData().getInt("sort_type"));
        }
    }
}
