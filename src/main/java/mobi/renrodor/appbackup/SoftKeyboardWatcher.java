package mobi.renrodor.appbackup;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    final NewAppBackupActivity activity;

    SoftKeyboardWatcher(NewAppBackupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        //r will be populated with the coordinates of your view
        // that area still visible.
        activity.archivedLayout.getWindowVisibleDisplayFrame(r);

        // Root height minus visible frame height. For example, 1920 - 1200 = 720 px counts as a
        // shown keyboard.
        int heightDiff =
                activity.archivedLayout.getRootView().getHeight() - (r.bottom - r.top);

        // The 100 is raw pixels, not dp. This runs on every global layout, so either callback can
        // repeat for the same state.
        if(heightDiff > 100){
            // if more than 100 pixels,
            // its probably a keyboard...
            activity.hideAd();
        } else {
            activity.showAd();
        }
    }
}
