/*
 * Fills the AdBaseView slots from the full-size ad layout. Each getter returns the child view that
 * ad data for that slot goes into, and a getter returns null when the layout has no such view.
 * Both Facebook MediaView and AdmobMediaView slots are present, so either kind of media can be
 * shown.
 */
package mobi.renrodor.advertise.view.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

import mobi.renrodor.advertise.R;
import mobi.renrodor.advertise.common.data.AdmobMediaView;
import mobi.renrodor.advertise.view.AdBaseView;

public class FullAdView extends AdBaseView {
    public FullAdView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout and returns the root, so contentView
        // refers to this view itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_ad_full_default, this);
    }

    @Override
    public ImageView getCoverImage() {
        return contentView.findViewById(R.id.coverImage);
    }

    @Override
    public ImageView getAdIcon() {
        return contentView.findViewById(R.id.native_ad_icon);
    }

    @Override
    public ImageView getAdLabel() {
        return contentView.findViewById(R.id.ad_tv);
    }

    @Override
    public AdmobMediaView getAdmobAdMedia() {
        // Returns the layout's AdmobMediaView, the media slot used for AdMob content.
        return contentView.findViewById(R.id.appinstall_media);
    }

    @Override
    public TextView getAdTitle() {
        return contentView.findViewById(R.id.native_ad_title);
    }

    @Override
    public MediaView getFacebookAdMedia() {
        // Returns the Facebook MediaView, a separate view from the AdMob media slot above.
        return contentView.findViewById(R.id.native_ad_media);
    }

    @Override
    public TextView getAdSocialContext() {
        // The full layout has no social-context view, so callers of this slot get null.
        return null;
    }

    @Override
    public TextView getAdBody() {
        return contentView.findViewById(R.id.native_ad_body);
    }

    @Override
    public TextView getAdCallToAction() {
        return contentView.findViewById(R.id.native_ad_call_to_action);
    }

    @Override
    public LinearLayout getAdChoicesContainer() {
        // Calling findViewById on this gives the same result as on contentView, since the two are
        // one view.
        return findViewById(R.id.ad_choices_container);
    }
}
