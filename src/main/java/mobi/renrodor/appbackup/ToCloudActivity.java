/*
 * Shows a screen of three link buttons and attaches one click listener to each, passing the
 * activity as both its activity and its context. The static helpers open a link through
 * AppUtils2.openUrl, and openTwitter opens one fixed link through them.
 */
package mobi.renrodor.appbackup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import mobi.renrodor.common.app.AppUtils2;

/**
 * Links to the maker's pages; each opens in the browser and the screen closes.
 */
public class ToCloudActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_cloud);
        findViewById(R.id.button_facebook).setOnClickListener(new FacebookClickListener(this, this));
        findViewById(R.id.button_google_plus).setOnClickListener(new GooglePlusClickListener(this, this));
        findViewById(R.id.button_twitter).setOnClickListener(new TwitterClickListener(this, this));
    }

    static void openUrl(Context context, String url) {
        AppUtils2.openUrl(context, url);
    }

    static void openTwitter(Context context) {
        openUrl(context, "https://twitter.com/exampledeveloper");
    }
}
