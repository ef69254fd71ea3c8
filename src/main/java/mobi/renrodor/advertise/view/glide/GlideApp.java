package mobi.renrodor.advertise.view.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The entry to Glide for the ad views.
 */
public final class GlideApp {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
