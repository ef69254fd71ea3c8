/*
 * Reveals the fragment's result area, showing either the result list or an animated success view.
 * It then slides the scan button into place. It touches views, so it belongs on the UI thread.
 */
package mobi.renrodor.appbackup.virusScan;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import mobi.renrodor.appbackup.R;
import mobi.renrodor.common.app.AppUtils2;

class ScanViewUpdater implements Runnable {
    final FragTlScan fragment;
    final boolean showList;

    ScanViewUpdater(FragTlScan fragment, boolean showList) {
        this.fragment = fragment;
        this.showList = showList;
    }
    @Override
    public void run() {
        fragment.resultLayout.setVisibility(View.VISIBLE);

        if(showList) {
            fragment.resultList.setVisibility(View.VISIBLE);
            fragment.successView.setVisibility(View.GONE);
        } else {
            fragment.resultList.setVisibility(View.GONE);
            fragment.successView.setVisibility(View.VISIBLE);

            Animation scaleAnimation = AnimationUtils.loadAnimation(fragment.context, R.anim.tlant_success);
            fragment.successView.startAnimation(scaleAnimation);
        }

        // translationY moves from minus 174 dp to 0, so the button drops from above into its
        // layout position over 500 ms.
        ObjectAnimator scanButtonAnimator = ObjectAnimator.ofFloat(fragment.scanButton,
                "translationY", -AppUtils2.dpToPx(174), 0f);
        scanButtonAnimator.setDuration(500).start();
    }
}
