package mobi.renrodor.advertise.common.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The slot of an ad layout that holds an AdMob ad's media.
 */
public class AdmobMediaView extends FrameLayout {
    public AdmobMediaView(Context context) {
        super(context);
    }

    public AdmobMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
