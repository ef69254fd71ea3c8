/*
 * Shows a dialog for the first stored promotion once its big image has loaded. The constructor
 * reads the promotions on a single-thread executor and blocks that thread on a Glide request. When
 * the image is ready, it posts showDialog to the main thread. The cancelled and dialogShown flags
 * decide whether that post happens. Closing the dialog with the toggle checked stores a promotion
 * limit seven days ahead in AdsPreference.
 */
package mobi.renrodor.advertise.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.renrodor.advertise.R;
import mobi.renrodor.advertise.common.ads.AdsPreference;
import mobi.renrodor.advertise.common.ads.Promotion;
import mobi.renrodor.advertise.util.AdAnalytics;
import mobi.renrodor.advertise.util.AdLogger;
import mobi.renrodor.advertise.view.glide.GlideApp;

public class PromotionDialog {
    String tag = "PromotionDialog";
    AlertDialog.Builder dialogBuilder;
    /**
     * Set on the image thread before the post, so a second ready callback from the same listener
     * cannot queue another dialog.
     */
    boolean dialogShown = false;
    /**
     * Read only in onResourceReady, so cancel(true) has an effect only if it comes before the
     * image is ready; a dialog already posted still shows.
     */
    boolean cancelled = false;
    /**
     * Filled by the constructor and reused by showDialog to load the same image into the dialog's
     * view, so showDialog depends on it being set first.
     */
    RequestBuilder imageRequest;

    /**
     * Work starts right away, and the constructor returns before the promotions are read or the
     * image is loaded.
     */
    public PromotionDialog(@NonNull final Context context) {
        // 使用一个线程池
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() { // 获取到suggestion list
                AdsPreference adsPreference = AdsPreference.getInstance(context);
                List<Promotion> suggestions = adsPreference.getPromotion();
                // A null or empty list ends the task quietly, and no dialog is ever shown.
                if (suggestions != null && suggestions.size() != 0) {
// 取一条来推荐即可
                    final Promotion promotion = suggestions.get(0);
                    Log.e(tag, "~~~~~~~~~~~~~~~~promotion img:" + promotion.getImg());
                    imageRequest = GlideApp.with(context).load(promotion.getImg());
                    // submit().get() blocks the executor thread until the load ends; a failed load
                    // surfaces here as ExecutionException after onLoadFailed runs.
                    try {
                        // The dialog is shown once the big image has been loaded
                        imageRequest.listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                AdLogger.log(tag, "~~~~~~~~~~~~~~~~onLoadFailed");
                                // Returning false leaves Glide's normal handling of the failure in
                                // place.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // Example: if cancel(true) ran first, cancelled is true and
                                // nothing is posted, but the title is still logged below.
                                if (!cancelled && !dialogShown) {
                                    dialogShown = true;
                                    // Glide calls a submitted request's listener on its own thread.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDialog(context, promotion);
                                        }
                                    });
                                }
                                AdLogger.log(tag, "~~~~~~~~~~~~~~~~onResourceReady.title:" + promotion.getTitle());
                                return false;
                            }
                        }).submit().get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    AdLogger.log(tag, "~~~~~~~~~~~~~~~~PromotionDialog end." + promotion.getImg());
                }
            }
        });
        // The task already queued still runs; shutdown only stops new tasks and lets the thread
        // end once it finishes.
        executor.shutdown();
    }

    public void cancel(boolean cancel) {
        this.cancelled = cancel;
    }

    /**
     * Must run on the main thread because it inflates views and shows a dialog; the constructor's
     * posted runnable is its only caller here.
     */
    final void showDialog(Context context, Promotion promotion) {
        try {
            AdLogger.log(tag, "~~~~~~~~~~~~~~~~showDialog.title:" + promotion.getTitle());
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.promotion_dialog, null);
            final ImageView bigImage = dialogView.findViewById(R.id.big_img);
            final ImageView appIcon = dialogView.findViewById(R.id.app_icon);

            try {
                GlideApp.with(context).load(promotion.getIcon()).into(appIcon);
                imageRequest.into(bigImage);
            } catch (Exception e) {

            }
            final TextView goToMarket = dialogView.findViewById(R.id.go_to_market);
            goToMarket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdAnalytics.logPopupClick(context);
                    try {
                        // Opens the promotion URL with any app that handles ACTION_VIEW; a
                        // malformed URL or no handler only prints the exception.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(promotion.getUrl()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            final TextView titleTextView = dialogView.findViewById(R.id.title);
            final TextView descTextView = dialogView.findViewById(R.id.desc);
            titleTextView.setText(promotion.getTitle());
            descTextView.setText(promotion.getDesc());
            // Its checked state is read only when the dialog is dismissed.
            final ToggleButton toggleButton = dialogView.findViewById(R.id.toggleButton);
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            dialogBuilder = new AlertDialog.Builder(context);
            // A null listener means the button just dismisses the dialog, which then runs the
            // dismiss listener below.
            dialogBuilder.setNegativeButton(context.getString(R.string.done), null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (toggleButton.isChecked()) {
                        AdsPreference adsPreference = AdsPreference.getInstance(context);
                        // 7*24*60*60*1000 = 604,800,000 ms, which fits in an int, so the limit is
                        // now plus exactly seven days.
                        adsPreference.setPromotionLimit(System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000);
                    }
                }
            });
            dialogBuilder.show();
        } catch (Exception e) {
        }
    }
}
