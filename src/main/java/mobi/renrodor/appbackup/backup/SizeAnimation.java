/*
 * Animation that resizes a view by rewriting its layout params on each frame, from the size the
 * view had when the animation was built to a target width and height.
 */
package mobi.renrodor.appbackup.backup;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class SizeAnimation extends Animation {

    private int toWidth;
    private int toHeight;

    private int fromWidth;
    private int fromHeight;

    private View target;

    public SizeAnimation(View v, int toWidth, int toHeight) {

        this.target = v;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
        // Read at construction, so a view that has not been laid out yet starts from 0 by 0.
        this.fromWidth = v.getWidth();
        this.fromHeight = v.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend between the two sizes: from 200 to 0 at time 0.5 gives 100.
        int w = fromWidth + (int) ((toWidth - fromWidth) * interpolatedTime);
        int h = fromHeight + (int) ((toHeight - fromHeight) * interpolatedTime);

        target.getLayoutParams().width = w;
        target.getLayoutParams().height = h;
        target.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
