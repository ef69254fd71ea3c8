package com.evletra.ads.sdk;

/**
 * The close icon over the promotion image: acts as the negative button.
 */
class CloseClickListener extends NegativeClickListener {
    CloseClickListener(RecommendAppActivity activity) {
        super(activity);
    }
}
