/*
 * Handles the two outcomes of a rating, which RatingChangeListener triggers through the base
 * class. A high rating opens the app's store listing, pinned to the com.android.vending handler
 * when it resolves the market link. Submitted feedback is turned into an email with the rating
 * prepended. The generic store launch and the mail composition are both delegated to
 * RateUsDialogs.
 */
package mobi.renrodor.rateuslib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.RatingBar;

import java.util.List;

final class MarketRating extends RatingDialogBase {
    final Activity hostActivity;
    final String packageName;
    final String subject;
    final String bodyFormat;
    final String feedbackEmail;

    /**
     * activity is handed to the base class and starts the store app. hostActivity is used for
     * package lookups, strings and the mail. showRateDialog passes the same activity for both.
     */
    MarketRating(final Activity activity, final RatingBar ratingBar, Activity hostActivity, String packageName, String mailSubject, String mailBodyFormat, String feedbackEmail) {
        super(activity, ratingBar);
        this.hostActivity = hostActivity;
        this.packageName = packageName;
        this.subject = mailSubject;
        this.bodyFormat = mailBodyFormat;
        this.feedbackEmail = feedbackEmail;
    }

    @SuppressWarnings("EmptyCatchBlock")
    @Override
    protected void onHighRating() {
        try {
            // The market link uses the host activity's own package name, while the packageName
            // field is only passed to the fallback store path.
            String link = "market://details?id=" + hostActivity.getPackageName();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));

            List<ResolveInfo> apps = hostActivity.getPackageManager().queryIntentActivities(intent, 0);

            // Resolvers are scanned in order. A match on com.android.vending pins that component
            // and starts it through the base class's activity. Reaching the last entry without a
            // match opens the generic store URL instead.
            if ((apps != null) && !apps.isEmpty()) {
                for (ResolveInfo info : apps) {
                    ActivityInfo activityInfo = info.activityInfo;
                    if (activityInfo.packageName.equals("com.android.vending")) {
                        intent.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                        activity.startActivity(intent);
                        return;
                    } else if (info.equals(apps.get(apps.size() - 1))) {
                        RateUsDialogs.openStore(hostActivity, packageName, packageName);
                        return;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Reached when no activity resolves the market link or when any step above throws.
        RateUsDialogs.openStore(hostActivity, packageName, packageName);
    }

    @Override
    protected void onFeedback(int rating, String userFeedback) {
        // The rating is prepended under a label string, so rating 2 with the text "slow" becomes
        // label + " : 2\nslow\n".
        userFeedback = hostActivity.getString(R.string.d) + " : " + rating + "\n" + userFeedback + "\n";

        RateUsDialogs.sendFeedback(hostActivity, subject, bodyFormat, feedbackEmail, userFeedback);
    }
}
