/*
 * Tests the ads SDK's update checker, its update task, the recommended-app screen and the ad
 * statistics against a local ServiceServer that is started before each test and stopped after it.
 * A shared CheckerEventListener turns callbacks into strings in events. The tests wait on that
 * list, or on server hit counts, through AdsTest.waitFor. setUp resets the static AdStat instance,
 * so each test counts shows, clicks and cancels on a new instance.
 */
package com.evletra.ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import localserver.ServiceServer;
import mobi.elrora.common.sherlock.R;
import mobi.renrodor.advertise.AdsTest;

@RunWith(RobolectricTestRunner.class)
public class EvletraTest {
    private ServiceServer server;
    private Context context;
    /**
     * Synchronized because the checker may call back from another thread while waitFor polls this
     * list from the test thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final CheckerEventListener listener = new CheckerEventListener() {
        public void hasUpdate(JSONObject js) {
            events.add("update " + js.optString("update_info"));
        }

        public void noUpdateNotification() {
            events.add("no update");
        }

        // Package updates and saved recommendations are not recorded, so they never change the
        // event count the tests wait for.
        public void onPkgUpdateNotifcation(List<String> packages) {
        }

        public void onSavedRecommendAppData(List<RecommendApp> apps) {
        }

        public void onFetchedRecommendApp(RecommendApp app) {
            events.add("app " + app.getTitle());
        }

        public void onFetchedData(JSONObject js) {
            events.add("appturbo " + js.optInt("appturbo") + ", av_scan " + js.optInt("av_scan"));
        }
    };

    @Before
    public void setUp() throws Exception {
        server = AdsTest.startServer();
        AdsTest.reset(AdStat.class, "sAdStat");
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void noUpdateWhenTheAppIsCurrentOrTheServerIsGone() throws Exception {
        // With the installed versionCode raised to 2, the check reports no update; the test waits
        // for three events and checks only the second.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 2;
        new VersionChecker(context, listener, false).checkUpdateinThread(true, "google");
        AdsTest.waitFor(() -> events.size() == 3);
        assertEquals("no update", events.get(1));

        // With the server gone, checkUpdateWithdata returns a result with needUpdate false and js
        // null rather than throwing.
        server.stop();
        CheckerResult none = new VersionChecker(context, listener, false).checkUpdateWithdata();
        assertFalse(none.needUpdate);
        assertNull(none.js);
    }

    @Test
    public void checkUpdateTaskShowsItsProgressWhileItChecks() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Without the raised versionCode, the server's update info arrives as the only event, and
        // the progress dialog shown at execute is dismissed once the check ends.
        new CheckUpdateTask(activity, listener, "Checking", "Please wait").execute();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        AdsTest.waitFor(() -> !events.isEmpty());
        assertEquals(List.of("update Version 2 is available."), events);
        assertFalse(progress.isShowing());
    }

    private RecommendAppActivity open(String imagePath) throws Exception {
        File icon = new File(context.getFilesDir(), "icon.png");
        // The icon is copied into the app's files directory so the screen loads it from a local
        // path.
        Files.copy(new File("stubs/localserver/data/promo/icon.png").toPath(), icon.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // These values map onto the click URL asserted later: 11 is adunit, 7 is adgroup, h7 is
        // the hash and s7 is the sig. imagePath only chooses between null and the icon path; its
        // text is not used.
        RecommendApp app = new RecommendApp("com.example.recommended", "Recommended App", "It helps.", icon.getPath(),
                imagePath == null ? null : icon.getPath(), "market://details?id=com.example.recommended", 11, 7, "h7", "s7", 0);
        Intent intent = new Intent(context, RecommendAppActivity.class).putExtra("recommend_app", app);
        return Robolectric.buildActivity(RecommendAppActivity.class, intent).setup().get();
    }

    @Test
    public void recommendedAppScreenShowsTheAppAndOpensItsClickUrl() throws Exception {
        RecommendAppActivity screen = open(null);
        assertEquals("Recommended app", ((TextView) screen.findViewById(R.id.h)).getText().toString());
        assertEquals("Recommended App", ((TextView) screen.findViewById(R.id.c)).getText().toString());
        assertEquals("It helps.", ((TextView) screen.findViewById(R.id.a)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.b)).getDrawable());
        // Showing the screen sends one impression hit to /fs.php.
        AdsTest.waitFor(() -> server.getHits("/fs.php") == 1);

        screen.findViewById(R.id.g).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        String url = web.getStringExtra("url");
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/rd.php?pname=" + context.getPackageName()));
        // The market click URL is percent-encoded inside the redirect, so its colon, slashes,
        // question mark and equals sign appear as %3A, %2F, %3F and %3D.
        assertTrue(url, url.endsWith("&adgroup=7&adunit=11&hash=h7&url=market%3A%2F%2Fdetails%3Fid%3Dcom.example.recommended&sig=s7"));
        assertTrue(screen.isFinishing());
        AdStat stat = AdStat.getInstance(context, false);
        // Group 7 has one show and one click, all from this screen, since setUp reset AdStat.
        assertEquals(1, stat.getAdShownTimes(7));
        assertEquals(1, stat.getAdClickedTimes(7));

        FeatureListActivity page = Robolectric.buildActivity(FeatureListActivity.class, web).setup().get();
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The web screen opened from the click's intent loads exactly that URL in the WebView that
        // is the first child of content.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        // the device ids go over TLS when no local server is set
        System.clearProperty("stat.impression.url");
        System.clearProperty("stat.click.url");
        assertTrue(DataCollector.formatImpressionUrl(context, 11, 7, "h7").startsWith("https://"));
        assertTrue(RecommendAppActivity.formatClickUrl(context, 11, 7, "h7", "d", "s7").startsWith("https://"));
    }

    @Test
    public void negativeButtonAndCloseIconCountACancel() throws Exception {
        RecommendAppActivity screen = open(null);
        screen.findViewById(R.id.f).performClick();
        assertTrue(screen.isFinishing());

        screen = open("promotion image");
        assertNotNull(((ImageView) screen.findViewById(R.id.e)).getDrawable());
        screen.findViewById(R.id.d).performClick();
        assertTrue(screen.isFinishing());
        // Both screens count against group 7 in the same AdStat: one cancel each, 2 in all, and no
        // click.
        assertEquals(2, AdStat.getInstance(context, false).getAdCancelledTimes(7));
        assertEquals(0, AdStat.getInstance(context, false).getAdClickedTimes(7));
    }

    @Test
    public void adStatCountsShownClickedAndCancelledPerAdGroup() throws Exception {
        AdStat stat = AdStat.getInstance(context, false);
        stat.onAdShown(7);
        stat.onAdShown(7);
        stat.onAdClicked(7);
        stat.onAdCancelled(8);
        JSONObject all = new JSONObject(stat.getAllData());
        // getAllData keys an array by ad group as [shown, clicked, cancelled]: group 7 was shown
        // twice and clicked once, and group 8 was cancelled once.
        assertEquals("[2,1,0]", all.getJSONArray("7").toString());
        assertEquals("[0,0,1]", all.getJSONArray("8").toString());
    }
}
