package mobi.renrodor.appbackup;

import android.app.Activity;
import android.content.Context;

import mobi.renrodor.common.app.AppUtils2;

/**
 * Links to the maker's pages; each opens in the browser and the screen closes.
 */
public class ToCloudActivity extends Activity {

    static void openUrl(Context context, String url) {
        AppUtils2.openUrl(context, url);
    }

    static void openTwitter(Context context) {
        openUrl(context, "https://twitter.com/exampledeveloper");
    }
}
