package com.evletra.ads.sdk;

/**
 * The recommended app's promotion image: a click on it acts as the positive button.
 */
class IconClickListener extends PositiveClickListener {
    IconClickListener(RecommendAppActivity activity, String clickUrl) {
        super(activity, clickUrl);
    }
}
