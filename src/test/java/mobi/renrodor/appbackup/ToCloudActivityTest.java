/*
 * Checks under Robolectric that each of the screen's three social buttons starts a view intent for
 * its own page and then finishes the activity.
 */
package mobi.renrodor.appbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToCloudActivityTest {

    @Test
    public void eachButtonOpensItsPageAndClosesTheScreen() {
        int[] buttons = {R.id.button_facebook, R.id.button_google_plus, R.id.button_twitter};
        String[] pages = {"http://m.facebook.com/exampledeveloper",
                "https://plus.google.com/100000000000000000000", "https://twitter.com/exampledeveloper"};
        // The buttons and pages arrays are matched by index, so both must keep the same order and
        // length.
        for (int i = 0; i < buttons.length; i++) {
            // A new activity is built for each button, because each click finishes the one before.
            ToCloudActivity activity = Robolectric.buildActivity(ToCloudActivity.class).setup().get();
            activity.findViewById(buttons[i]).performClick();
            // This reads the intent that the click started.
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
            assertTrue(activity.isFinishing());
        }
    }
}
