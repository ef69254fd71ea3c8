/*
 * Listens to the app list's collapse and, as it starts, collapses the progress bar to zero over
 * 200 ms as well, so both shrink together. ContentRevealListener then reveals the final views when
 * the bar's shorter animation ends.
 */
package mobi.renrodor.appbackup.backup;

import android.view.animation.Animation;

class ShrinkAnimationListener implements Animation.AnimationListener {

    final BackupAdDialog dialog;

    ShrinkAnimationListener(BackupAdDialog backupAdDialog){
        dialog = backupAdDialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        SizeAnimation anim = new SizeAnimation(dialog.views.progressBar, 0, 0);
        anim.setDuration(200);
        anim.setAnimationListener(new ContentRevealListener(this));
        dialog.views.progressBar.startAnimation(anim);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
