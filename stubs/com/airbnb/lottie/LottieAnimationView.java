package com.airbnb.lottie;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for Lottie's animation view (an animation renderer): a plain view that takes the calls
 * the app makes and renders nothing.
 */
public class LottieAnimationView extends ImageView {
    private String animation;
    private boolean loop;
    private float speed = 1f;
    private boolean playing;

    public LottieAnimationView(Context context) {
        super(context);
    }

    /** The animation file in the assets. */
    public void a(String assetName) {
        animation = assetName;
    }

    /** Whether the animation repeats. */
    public void b(boolean repeat) {
        loop = repeat;
    }

    /** The play speed. */
    public void a(float value) {
        speed = value;
    }

    /** Starts playing. */
    public void b() {
        playing = true;
    }
}
