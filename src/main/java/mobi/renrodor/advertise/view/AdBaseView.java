package mobi.renrodor.advertise.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;

import mobi.renrodor.advertise.common.data.AdmobMediaView;
import mobi.renrodor.advertise.common.data.BaseAdData;
import mobi.renrodor.advertise.view.glide.GlideApp;

/**
 * A view that shows one native ad. Subclasses inflate their layout into contentView and return its
 * slots, or null for a slot their layout lacks.
 */
public abstract class AdBaseView extends FrameLayout {
    protected View contentView;

    public AdBaseView(Context context) {
        super(context);
    }

    public abstract ImageView getCoverImage();

    public abstract ImageView getAdIcon();

    public abstract ImageView getAdLabel();

    public abstract AdmobMediaView getAdmobAdMedia();

    public abstract TextView getAdTitle();

    public abstract MediaView getFacebookAdMedia();

    public abstract TextView getAdSocialContext();

    public abstract TextView getAdBody();

    public abstract TextView getAdCallToAction();

    public abstract LinearLayout getAdChoicesContainer();

    /**
     * Fills the slots this view has from the ad and returns the view to show.
     */
    public View initView(BaseAdData data) {
        setText(getAdTitle(), data.getTitle());
        setText(getAdBody(), data.getDesc());
        setText(getAdCallToAction(), data.getCallToAction());
        setImage(getAdIcon(), data.getIconUrl());
        setImage(getCoverImage(), data.getImage());
        return contentView;
    }

    private static void setText(TextView view, String text) {
        if (view != null) view.setText(text);
    }

    private void setImage(ImageView view, String url) {
        if (view != null && url != null) GlideApp.with(getContext()).load(url).into(view);
    }
}
