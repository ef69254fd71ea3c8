/*
 * Shows one recommended app passed in the recommend_app intent extra, records an impression, and
 * sends the user to a click-tracking URL on tap. If the app has a promotion image path, a
 * borderless transparent window shows just that image with a close button. Otherwise a layout
 * shows the title, description, icon and positive and negative buttons. The click URL is built
 * once in onCreate and given to the click listeners. Then an impression URL is sent on a
 * background thread and AdStat counts the showing. The decoded bitmap is recycled in onDestroy.
 */
package com.evletra.ads.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

import mobi.elrora.common.sherlock.R;

public class RecommendAppActivity extends AppCompatActivity {

    private TextView mTitle;
    private TextView mAppTitleTextView;
    private TextView mAppDescriptionTextView;
    private Button mPositiveButton;
    private Button mNegativeButton;
    private ImageView mAppIconImageView;
    private ImageView closeBtn;

    private Bitmap mIconBmp = null;

    RecommendApp mRecommendApp = null;
    AdStat mAdStat = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the shared counter was created elsewhere first, that earlier call's isTest setting
        // applies.
        mAdStat = AdStat.getInstance(this, false);

        try {
            // A missing extra or an unparceling failure closes the activity before any view is
            // set.
            mRecommendApp = getIntent().getParcelableExtra("recommend_app");
            if (mRecommendApp == null) {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }

        // if a promotion image exists, just show it
        // if not, show the default dialog
        final String imagePath = mRecommendApp.getPromotionImagePath();
        // The URL is built before the layout branch so both variants use the same one.
        final String clickUrl = formatClickUrl(this, mRecommendApp.getAdunitId(), mRecommendApp.getAdgroupId(), mRecommendApp.getHash(), mRecommendApp.getDownloadPath(), mRecommendApp.getSig());
        Log.d("Recommend", "d: " + clickUrl);
        if (imagePath != null) {
            // no title bar, transparent background
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.b);

            mAppIconImageView = findViewById(R.id.e);
            closeBtn = findViewById(R.id.d);

            // If the image cannot be decoded, the activity closes before the impression is sent,
            // so nothing is counted.
            mIconBmp = BitmapFactory.decodeFile(imagePath);
            if (mIconBmp != null) {
                mAppIconImageView.setImageBitmap(mIconBmp);
            } else {
                finish();
                return;
            }

            mAppIconImageView.setOnClickListener(new IconClickListener(this, clickUrl));
            closeBtn.setOnClickListener(new CloseClickListener(this));
        } else {
            setContentView(R.layout.a);
            setTitle(R.string.a);

            mTitle = findViewById(R.id.h);
            mAppIconImageView = findViewById(R.id.b);
            mAppTitleTextView = findViewById(R.id.c);
            mAppDescriptionTextView = findViewById(R.id.a);

            mPositiveButton = findViewById(R.id.g);
            mNegativeButton = findViewById(R.id.f);

            mTitle.setText(R.string.a);
            mAppTitleTextView.setText(mRecommendApp.getTitle());
            mAppDescriptionTextView.setText(mRecommendApp.getDescription());

            // Unlike the promotion branch, an icon that fails to decode just leaves the view empty
            // and the activity goes on.
            mIconBmp = BitmapFactory.decodeFile(mRecommendApp.getIconPath());
            if (mIconBmp != null) {
                mAppIconImageView.setImageBitmap(mIconBmp);
            }

            // add listeners
            mPositiveButton.setOnClickListener(new PositiveClickListener(this, clickUrl));

            mNegativeButton.setOnClickListener(new NegativeClickListener(this));
        }

        // The null case returned earlier, so this always runs. It runs on each onCreate, including
        // for a recreated activity, so each one sends another impression and adds one to the shown
        // count.
        if (mRecommendApp != null) {
            final String url = DataCollector.formatImpressionUrl(this, mRecommendApp.getAdunitId(), mRecommendApp.getAdgroupId(), mRecommendApp.getHash());
            Log.d("Recommend", url);
            DataCollector.sendRecommendImpression(url);
            mAdStat.onAdShown(mRecommendApp.getAdgroupId());
        }

    }

    /**
     * Builds a URL with the same device fields as DataCollector.formatImpressionUrl, under
     * stat.click.url, using adgroup, adunit and hash parameter names, and adds the encoded
     * download path and sig.
     */
    public static String formatClickUrl(Context context, int adunitId, int adgroupId, String hash, String downloadPath, String sig) {
        // using ANDROID_ID as aid
        String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // using MAC address as mac
        String macAddr = "";
        try {
            macAddr = "" + ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Exception e) {
        }

        // using SIM operator as sim parameter
        String simopt = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            simopt = tm != null ? tm.getSimOperator() : "";
        } catch (Exception e) {
        }

        // network type: 1 when only wifi is connected or connecting, otherwise 0
        int networkType = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
            NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            networkType = mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING ? 0 : wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING ? 1 : 0;
        } catch (Exception e) {
        }

        StringBuilder url = new StringBuilder();
        url.append(System.getProperty("stat.click.url", "https://c.adserver.example/rd.php")).append("?");
        url.append("pname=").append(context.getPackageName()).append("&lang=").append(Locale.getDefault());
        url.append("&aid=").append(androidId);
        url.append("&mac=").append(Uri.encode(macAddr));
        url.append("&sim=").append(simopt);
        // Integer.valueOf has no fallback here, so a non-numeric SDK string throws
        // NumberFormatException out of this method.
        url.append("&api=").append(Integer.valueOf(Build.VERSION.SDK));
        url.append("&ntype=").append(networkType);
        url.append("&type=").append(2);
        url.append("&adgroup=").append(adgroupId);
        url.append("&adunit=").append(adunitId);
        url.append("&hash=").append(hash);
        // The download path is URI-encoded so its own ? and & do not split the outer query. sig is
        // appended as it is.
        url.append("&url=").append(Uri.encode(downloadPath)).append("&sig=").append(sig);
        return url.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's pixels, since nothing draws it after the activity is destroyed.
        if (mIconBmp != null) {
            mIconBmp.recycle();
        }
    }

    final void openURLInWebView(String url) {
        // Hands the URL to FeatureListActivity in the url extra.
        Intent intent = new Intent(this, FeatureListActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void openURL(String url) {
        try {
            // Any failure, for example no activity able to handle the URL, is printed and
            // swallowed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showDetailsInGoogleMarket(String packageName) {
        if (isGoogleMarketInstalled()) {
            // Uses the market: scheme when com.android.vending is installed and the web URL
            // otherwise. The referrer is already percent-encoded, and its campaign value is this
            // app's package name.
            openURL("market://details?id=" + packageName + "&referrer=utm_source%3Dgoogle%26utm_medium%3D" + "recommend" + "%26utm_term%3D" + "samplestudio" + "%26utm_campaign%3D" + getPackageName());
        } else {
            openURL("http://market.android.com/details?id=" + packageName + "&referrer=utm_source%3Dgoogle%26utm_medium%3D" + "recommend" + "%26utm_term%3D" + "samplestudio" + "%26utm_campaign%3D" + getPackageName());
        }
    }

    private boolean checkAppInstalled(String packageName) {
        boolean found;
        PackageManager pm = getPackageManager();
        try {
            // Flags of 0 ask only whether the package exists. NameNotFoundException means it is
            // not installed.
            pm.getPackageInfo(packageName, 0);
            found = true;
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    private boolean isGoogleMarketInstalled() {
        return checkAppInstalled("com.android.vending");
    }
}
