/*
 * Builds a standalone promotion banner from the top-ad layout, showing the promotion's icon, title
 * and description, with an install button that opens its URL.
 */
package mobi.renrodor.advertise.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.renrodor.advertise.R;
import mobi.renrodor.advertise.common.ads.Promotion;
import mobi.renrodor.advertise.view.glide.GlideApp;

public class PromotionTopView {
    /**
     * Assigned before the try, so even if binding fails the caller gets the inflated layout with
     * some fields left unfilled.
     */
    public View itemView;
    public PromotionTopView(Context context, Promotion promotion) {
        // A null root leaves the view unattached; the caller must add itemView to a parent itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_top_ad, null);
        try {
            final ImageView imageView = itemView.findViewById(R.id.iv_icon);
            GlideApp.with(context).load(promotion.getIcon()).into(imageView);
            final TextView titleTextView = itemView.findViewById(R.id.tv_title);
            titleTextView.setText(promotion.getTitle());
            final TextView descTextView = itemView.findViewById(R.id.tv_desc);
            descTextView.setText(promotion.getDesc());

            final TextView button = itemView.findViewById(R.id.btn_click);
            // The button label comes from the install string resource, whatever the layout itself
            // holds.
            button.setText(context.getString(R.string.install));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        // Same URL handling as the dialog: any failure to parse or start the
                        // activity is only printed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(promotion.getUrl()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}
