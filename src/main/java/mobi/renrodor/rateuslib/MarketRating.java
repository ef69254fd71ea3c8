package mobi.renrodor.rateuslib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.RatingBar;

import java.util.List;

/**
 * Rating handler for the store dialog. High ratings open the store listing; low ratings end in a
 * feedback mail.
 */
final class MarketRating extends RatingDialogBase {
    final Activity activity2;
    final String feedbackEmail;
    final String subject;
    final String bodyFormat;
    final String prefix;

    /**
     * activity is handed to the base class and starts the store app. store is used for package
     * lookups, strings and the mail. showRateDialog passes the same activity for both.
     */
    MarketRating(final Activity activity, final RatingBar ratingBar, Activity store, String email, String mailSubject, String mailBodyFormat, String prefix1) {
        super(activity, ratingBar);
        this.activity2 = store;
        this.feedbackEmail = email;
        this.subject = mailSubject;
        this.bodyFormat = mailBodyFormat;
        this.prefix = prefix1;
    }

    @SuppressWarnings("EmptyCatchBlock")
    @Override
    protected void onHighRating() {
        try {
            String link = "market://details?id=" + activity2.getPackageName();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));

            List<ResolveInfo> apps = activity2.getPackageManager().queryIntentActivities(intent, 0);

            if ((apps != null) && !apps.isEmpty()) {
                for (ResolveInfo info : apps) {
                    ActivityInfo activityInfo = info.activityInfo;
                    if (activityInfo.packageName.equals("com.android.vending")) {
                        intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                        activity.startActivity(intent);
                        return;
                    } else if (info.equals(apps.get(apps.size() - 1))) {
                        RateUsDialogs.openStore(activity2, feedbackEmail, feedbackEmail);
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Reached on an empty or null list or on any exception above.
        RateUsDialogs.openStore(activity2, feedbackEmail, feedbackEmail);
    }

    @Override
    protected void onFeedback(int rating, String userFeedback) {
        // Prepends a line with the R.string.d text and the star count, for example "<text> : 2".
        String s = activity2.getString(R.string.d) + " : " + rating;
        userFeedback = s + "\n" + userFeedback + "\n";

        RateUsDialogs.sendFeedback(activity2, subject, bodyFormat, prefix, userFeedback);
    }
}
