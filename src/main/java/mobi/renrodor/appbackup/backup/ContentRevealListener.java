/*
 * Ends the dialog's animation chain: when the progress bar's shrink finishes, it calls
 * showFinalViews to swap the progress views for the ad container and summary.
 */
package mobi.renrodor.appbackup.backup;

import android.view.animation.Animation;

class ContentRevealListener implements Animation.AnimationListener {

    final ShrinkAnimationListener listener;

    ContentRevealListener(ShrinkAnimationListener listener){
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.dialog.showFinalViews();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
