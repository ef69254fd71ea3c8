/*
 * Static helpers for a rate-us prompt. showRateDialog shows a layout with a rating bar in an alert
 * that outside touches don't close. It then wires a MarketRating to that bar, with a
 * DialogDismisser as its callback. openStore and sendFeedback are the actions MarketRating calls.
 * sendFeedback appends app version, OS release, locale and device name to the user's text before
 * offering a mail chooser.
 */
package mobi.renrodor.rateuslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import java.util.Locale;

public class RateUsDialogs {
    public static void showRateDialog(Activity activity, String packageName, String subject, String bodyFormatString, String feedbackEmail) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.b, null);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.e)
                .setView(view)
                .setPositiveButton(R.string.c, null)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before its rating bar is looked up and wired. The positive button
        // has no listener, so pressing it only closes the dialog.
        dialog.show();

        RatingBar ratingBar = view.findViewById(R.id.c);

        // The MarketRating is not kept here; it stays reachable through the listener its base
        // constructor registers on the rating bar.
        MarketRating rating = new MarketRating(activity, ratingBar, activity, packageName, subject, bodyFormatString, feedbackEmail);
        rating.callback = new DialogDismisser(dialog);
    }

    public static void openStore(Context context, String source, String packageName) {
        try {
            // Any failure to build or launch the store intent is printed and swallowed.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StoreLinks.google.getStoreUrl(context, packageName, packageName, source))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendFeedback(Context context, String subject, String bodyFormatString, String feedbackEmail, String userFeedback) {
        try {
            // The format string receives four strings in this order: app version, OS release,
            // country_language such as "US_en", and device name.
            userFeedback += "\n" + String.format(bodyFormatString, getAppVersion(context), Build.VERSION.RELEASE, Locale.getDefault().getCountry() + "_" + Locale.getDefault().getLanguage(), getDeviceName());

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, userFeedback);
            emailIntent.setData(Uri.parse("mailto:" + feedbackEmail));
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The mail intent is wrapped in a chooser so the user picks the mail app, and
            // exceptions are printed and swallowed.
            context.startActivity(Intent.createChooser(emailIntent, "Send feedback by"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getAppVersion(Context context) {
        // Stays empty if the package lookup throws.
        String result = "";

        PackageManager manager = context.getPackageManager();
        String packageName = context.getPackageName();

        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);

            result = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The maker is not repeated: "Maker" with model "maker X1" gives "maker X1", while "Maker"
        // with model "X1" gives "Maker X1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }
}
