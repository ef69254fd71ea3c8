package com.airbnb.lottie;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

/**
 * Stand-in for Lottie's animation view (an animation renderer): a plain view that takes the calls
 * the app makes, plays nothing and shows a solid amber circle, large enough to see and tap.
 */
public class LottieAnimationView extends ImageView {

    public LottieAnimationView(Context context) {
        super(context);
        int size = Math.round(32 * context.getResources().getDisplayMetrics().density);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFFFA000);
        circle.setSize(size, size);
        setImageDrawable(circle);
        setMinimumWidth(Math.round(size * 1.5f));
        setMinimumHeight(Math.round(size * 1.5f));
        setScaleType(ScaleType.CENTER);
    }

    /** The animation file in the assets. */
    public void setAnimation(String assetName) {
    }

    /** Whether the animation repeats. */
    public void loop(boolean repeat) {
    }

    /** The play speed. */
    public void setSpeed(float speed) {
    }

    /** Starts playing. */
    public void playAnimation() {
    }
}
