/*
 * Handler tied to a TabFragment and bound to the looper of the thread that creates it;
 * handleMessage takes no action for any message code.
 */
package mobi.renrodor.appbackup;

import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler{
    final TabFragment fragment;

    FragmentHandler(TabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:

                break;
            case 1:

                break;
        }

    }
}
