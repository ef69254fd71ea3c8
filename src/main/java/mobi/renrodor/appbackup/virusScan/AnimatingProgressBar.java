/*
 * Animates progress changes on a ProgressBar. setProgress and setSecondaryProgress each start a
 * ValueAnimator that runs from the bar's current value to the target. A listener writes every
 * frame back through the superclass setter, so a frame never starts a new animation. Each bar
 * keeps one reusable animator per kind of progress. The animator is cancelled whenever a new
 * target arrives or the view is detached.
 */
package mobi.renrodor.appbackup.virusScan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ProgressBar;

/*
 * Progress bar that animates progress changes made in code.
 */
public class AnimatingProgressBar extends ProgressBar {
    /**
     * One easing curve, slow at both ends, is shared by every bar and by both of its animators.
     */
    private static final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * When false, both setters write the value straight through with no animation.
     */
    private boolean animateProgress = true;

    private ValueAnimator primaryAnimator;
    private ValueAnimator secondaryAnimator;

    /**
     * Zero or less leaves max and progress unscaled. With 10, setMax(5) becomes 50 and
     * setProgress(3) becomes 30.
     */
    private int maxMultiplier = 0;

    public AnimatingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnimatingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingProgressBar(Context context) {
        super(context);
    }

    @Override
    public synchronized void setMax(int max) {
        // The multiplier must match the one applied in setProgress, or the bar's fill ratio would
        // be wrong.
        if (maxMultiplier > 0) {
            super.setMax(maxMultiplier * max);
        } else {
            super.setMax(max);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (maxMultiplier > 0) {
            // Scaling happens before the zero test, so a scaled zero still takes the instant path
            // below.
            progress *= maxMultiplier;
        }
        // A zero target skips animation, so a reset jumps to empty instead of sliding down.
        if(animateProgress && progress != 0) {
            // Cancelling leaves the bar at the last animated frame, and the restart below reads
            // getProgress(), so the motion continues from where it stopped.
            if(primaryAnimator != null) {
                primaryAnimator.cancel();
            }

            if(primaryAnimator == null) {
                // Create a new progress animator instance
                primaryAnimator = ValueAnimator.ofInt(getProgress(), progress);
                primaryAnimator.setInterpolator(interpolator);
                primaryAnimator.addUpdateListener(new PrimaryProgressListener(this));
            } else {
                // The reused animator already has its listener, so only the range changes and no
                // second listener piles up.
                primaryAnimator.setIntValues(getProgress(), progress);
            }

            // Start the animator towards the new value
            primaryAnimator.start();
        } else {
            // Animation disabled or progress reset,
            // update progress instantly
            if(primaryAnimator != null) {
                primaryAnimator.cancel();
            }
            super.setProgress(progress);
        }
    }

    /**
     * With animate false this calls the superclass directly: it skips the multiplier and leaves
     * any running primary animation untouched.
     */
    public synchronized void setProgressAnimated(int progress, boolean animate) {
        if (animate) {
            setProgress(progress);
        } else  {
            super.setProgress(progress);
        }
    }

    @Override
    public synchronized void setSecondaryProgress(int secondaryProgress) {
        // Unlike primary progress, there is no multiplier and no zero shortcut here, so resetting
        // to 0 also animates.
        if(!animateProgress) {
            super.setSecondaryProgress(secondaryProgress);
        } else {
            if(secondaryAnimator != null) {
                secondaryAnimator.cancel();
            }

            if(secondaryAnimator == null) {
                secondaryAnimator = ValueAnimator.ofInt(getSecondaryProgress(), secondaryProgress);
                secondaryAnimator.setInterpolator(interpolator);
                secondaryAnimator.addUpdateListener(new SecondaryProgressListener(this));
            } else {
                secondaryAnimator.setIntValues(getSecondaryProgress(), secondaryProgress);
            }

            secondaryAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops frames from updating a view that is no longer in a window.
        if(primaryAnimator != null) {
            primaryAnimator.cancel();
        }
        if(secondaryAnimator != null) {
            secondaryAnimator.cancel();
        }
    }

    /**
     * Gives the static listener classes access to the superclass setter, because calling
     * setProgress from a frame would restart the animation on every frame.
     */
    private void setProgressInstantly(int progress) {
        super.setProgress(progress);
    }

    private void setSecondaryProgressInstantly(int secondaryProgress) {
        super.setSecondaryProgress(secondaryProgress);
    }

    // Applies each animated value to the bar without starting a new animation
    private static class PrimaryProgressListener implements ValueAnimator.AnimatorUpdateListener {
        private final AnimatingProgressBar bar;

        PrimaryProgressListener(AnimatingProgressBar bar) {
            this.bar = bar;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The cast holds because the animator was built with ofInt.
            bar.setProgressInstantly((Integer) animation.getAnimatedValue());
        }
    }

    private static class SecondaryProgressListener implements ValueAnimator.AnimatorUpdateListener {
        private final AnimatingProgressBar bar;

        SecondaryProgressListener(AnimatingProgressBar bar) {
            this.bar = bar;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            bar.setSecondaryProgressInstantly((Integer) animation.getAnimatedValue());
        }
    }

}
