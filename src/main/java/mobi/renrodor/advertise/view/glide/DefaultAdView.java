package mobi.renrodor.advertise.view.glide;

import android.content.Context;

import mobi.renrodor.advertise.view.ad.FullAdView;

/**
 * The view an ad is shown in when the caller gave none: the full ad layout.
 */
public class DefaultAdView extends FullAdView {
    public DefaultAdView(Context context) {
        super(context);
    }
}
