/*
 * Fills the AdBaseView slots from the same top-ad layout PromotionTopView uses, so network ads and
 * promotions share one look. Only the icon, title, body, call-to-action and ad-choices slots map
 * to views. The label and both media getters return null, so this view shows no media.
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

public class TopAdView extends AdBaseView {
    public TopAdView(Context context) {
        super(context);
        // Attached to this, like FullAdView, so contentView is this view and the lookups below
        // search its children.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_top_ad, this);
    }

    @Override
    public ImageView getCoverImage() {
        return contentView.findViewById(R.id.coverImage);
    }

    @Override
    public ImageView getAdIcon() {
        return contentView.findViewById(R.id.iv_icon);
    }

    @Override
    public ImageView getAdLabel() {
        // The top layout has no ad-label image, so this slot is null.
        return null;
    }

    @Override
    public AdmobMediaView getAdmobAdMedia() {
        // No media views in this layout, so both media getters return null.
        return null;
    }

    @Override
    public TextView getAdTitle() {
        return contentView.findViewById(R.id.tv_title);
    }

    @Override
    public MediaView getFacebookAdMedia() {
        return null;
    }

    @Override
    public TextView getAdSocialContext() {
        return null;
    }

    @Override
    public TextView getAdBody() {
        return contentView.findViewById(R.id.tv_desc);
    }

    @Override
    public TextView getAdCallToAction() {
        return contentView.findViewById(R.id.btn_click);
    }

    @Override
    public LinearLayout getAdChoicesContainer() {
        // AdChoices content goes into the ll_ad_label container of the top layout.
        return findViewById(R.id.ll_ad_label);
    }
}
