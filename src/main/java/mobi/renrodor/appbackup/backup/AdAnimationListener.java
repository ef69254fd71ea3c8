/*
 * Runs when the completion size animation ends. It swaps the progress ring for the completion
 * image and, unless ads are turned off, shows the loaded ad view or retries once after three
 * seconds through AdShowRunnable.
 */
package mobi.renrodor.appbackup.backup;

import android.os.Handler;
import android.view.animation.Animation;

import ars.apk.SmartConverterapk.R;
import mobi.renrodor.billing.AdSettings;

class AdAnimationListener implements Animation.AnimationListener {

    final BackupAdDialog dialog;

    AdAnimationListener(BackupAdDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Setting an image resource makes CircleProgressBar draw this image instead of its ring.
        dialog.views.progressBar.setImageResource(R.drawable.complete_pic);
        if(!AdSettings.isAdFree()){
            if(dialog.adView != null){
                dialog.showAd(dialog.adView);
            }else{
                new Handler().postDelayed(new AdShowRunnable(this), 3 * 1000);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
