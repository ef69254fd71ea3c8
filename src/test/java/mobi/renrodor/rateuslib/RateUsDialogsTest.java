/*
 * Drives the rate-us flow in Robolectric: before each test a fresh activity shows the rate dialog
 * and the test keeps its star bar, then moving the stars is checked through the shadows of the
 * activity, dialogs and main looper. A rating of 4 is expected to start a view intent for the
 * store page and close the dialog. Ratings of 1 or 2 open a second dialog whose comment field
 * drives a length counter and whose positive button mails the text through a chooser.
 */
package mobi.renrodor.rateuslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogsTest {
    private Activity activity;
    private AlertDialog rateDialog;
    private RatingBar stars;

    @Before
    public void showRateDialog() {
        activity = Robolectric.setupActivity(Activity.class);
        // The four %s placeholders are filled by the dialog; the mail test expects the body to end
        // with release, country_language and model after "Android ".
        RateUsDialogs.showRateDialog(activity, "com.example.rated", "Rated Feedback",
                "v%s Android %s %s %s", "feedback@example.com");
        // The latest shown dialog is the rate dialog here, since nothing else has been shown in
        // the fresh activity.
        rateDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        stars = rateDialog.findViewById(ars.apk.SmartConverterapk.R.id.rateuslib_c);
    }

    @Test
    public void highRatingOpensTheStorePageAndClosesTheDialog() {
        assertEquals(5, stars.getNumStars());
        // setRating calls the bar's change listener at once, so the started intent can be read
        // without idling the looper.
        stars.setRating(4);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example.rated"));
        assertFalse(rateDialog.isShowing());
    }

    @Test
    public void lowRatingAsksForFeedbackAndMailsIt() {
        stars.setRating(2);
        // No started activity means a low rating leaves the store page closed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText comment = feedback.findViewById(ars.apk.SmartConverterapk.R.id.rateuslib_b);
        TextView counter = feedback.findViewById(ars.apk.SmartConverterapk.R.id.rateuslib_a);
        assertEquals("0/1000", counter.getText().toString());

        comment.setText("  too slow ");
        // "  too slow " is 11 characters but the counter reads 8, so it counts the trimmed text
        // "too slow".
        assertEquals("8/1000", counter.getText().toString());
        feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the click posted to the main looper before the started intent is read.
        ShadowLooper.idleMainLooper();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("Rated Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Unlike the counter, the body keeps the comment untrimmed, after "Send : " and the
        // rating.
        assertTrue(body, body.startsWith("Send : 2\n  too slow \n"));
        assertTrue(body, body.endsWith("Android " + Build.VERSION.RELEASE + " " + Locale.getDefault().getCountry()
                + "_" + Locale.getDefault().getLanguage() + " " + Build.MODEL));
    }

    @Test
    public void counterTurnsToTheWarningColourPastTheLimit() {
        stars.setRating(1);
        Dialog feedback = ShadowDialog.getLatestDialog();
        EditText comment = feedback.findViewById(ars.apk.SmartConverterapk.R.id.rateuslib_b);
        TextView counter = feedback.findViewById(ars.apk.SmartConverterapk.R.id.rateuslib_a);
        int ok = counter.getCurrentTextColor();

        // new char[1001] is all '\0', so the replace gives 1001 'x', one past the 1000 limit.
        comment.setText(new String(new char[1001]).replace('\0', 'x'));
        assertEquals("1001/1000", counter.getText().toString());
        assertEquals(activity.getResources().getColor(ars.apk.SmartConverterapk.R.color.rateuslib_b), counter.getCurrentTextColor());
        // Ensures the warning colour differs from the starting colour, so the check above proves a
        // change.
        assertFalse(ok == counter.getCurrentTextColor());
    }
}
