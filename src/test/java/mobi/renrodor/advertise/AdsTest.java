/*
 * Tests the ad layer: AdLoadMaster with its stored preferences, ad cache registry and promotion
 * views, against a local ServiceServer standing in for the configuration, update and statistics
 * services. startServer points those service URLs at the server through system properties. setUp
 * then redirects the configuration URL so the application's own start-up fetch finds nothing, and
 * clears static state an earlier test may have left. initAndFetch switches the URL back, runs init
 * and waits until the single served promotion is stored. Tests then load a banner, show and mute
 * the promotion dialog, and bind a promotion row.
 */
package mobi.renrodor.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ars.apk.SmartConverterapk.AppAdConfigure;
import localserver.ServiceServer;
import mobi.renrodor.advertise.common.AdCacheItem;
import mobi.renrodor.advertise.common.AdCacheRegistry;
import mobi.renrodor.advertise.common.ads.AdsPreference;
import mobi.renrodor.advertise.common.ads.Promotion;
import mobi.renrodor.advertise.common.data.AdData;
import mobi.renrodor.advertise.interf.AdCallback;
import mobi.renrodor.advertise.view.PromotionTopView;
import mobi.renrodor.advertise.view.ad.TopAdView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ServiceServer server;
    private Activity activity;
    private AdsPreference prefs;
    private final List<String> errors = new ArrayList<>();
    /**
     * Records each load outcome as "placement: result", so a test can assert the whole sequence in
     * order.
     */
    private final AdCallback callback = new AdCallback() {
        public void onLoadAdSuccess(String placementId, View view, AdData data) {
            errors.add(placementId + ": loaded");
        }

        public void onLoadAdError(String placementId, String error) {
            errors.add(placementId + ": " + error);
        }

        public void onNativeAdClick(String placementId, com.facebook.ads.Ad ad) {
        }
    };

    /** Starts the local server and points the app's service settings at it. */
    public static ServiceServer startServer() throws Exception {
        ServiceServer server = new ServiceServer(0, new File("stubs/localserver/data"));
        System.setProperty("ads.config.url", server.getBaseUrl() + "/api/ads/");
        System.setProperty("update.url", server.getBaseUrl() + "/api/update/");
        System.setProperty("stat.impression.url", server.getBaseUrl() + "/fs.php");
        System.setProperty("stat.click.url", server.getBaseUrl() + "/rd.php");
        return server;
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" after ten seconds instead of spinning forever on a condition
            // that never holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Forgets a singleton kept from an earlier test's application. */
    public static void reset(Class<?> type, String field) throws Exception {
        // The field is static, so null stands for the target object.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
        // The application's own start fetches the configuration too; that fetch finds nothing.
        System.setProperty("ads.config.url", server.getBaseUrl() + "/startup/");
        reset(AdsPreference.class, "instance");
        // The ad cache and the promotion dialog are static, so they are cleared to keep one test's
        // ads and dialog out of the next.
        AdCacheRegistry.items.clear();
        AdLoadMaster.promotionDialog = null;
        activity = Robolectric.setupActivity(Activity.class);
        prefs = AdsPreference.getInstance(activity.getApplicationContext());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As MyApplication.onCreate does, then waits for the server's configuration. */
    private void initAndFetch() throws InterruptedException {
        System.setProperty("ads.config.url", server.getBaseUrl() + "/api/ads/");
        Context context = activity.getApplicationContext();
        AdLoadMaster.init(context, new AppAdConfigure(context));
        // A null list means nothing has been stored yet. One promotion is what the server's
        // configuration supplies.
        waitFor(() -> prefs.getPromotion() != null && prefs.getPromotion().size() == 1);
    }

    @Test
    public void initFetchesAndStoresTheServersConfiguration() throws Exception {
        initAndFetch();
        // The served order lists MV, which the banner test below shows is skipped.
        assertEquals("FB_MV_AM_DU", prefs.getPlacementItem("AppTopBanner").getOrder());
        assertTrue(prefs.getInstalledTimestamp() > 0);
    }

    @Test
    public void aFailedFetchKeepsTheStoredConfiguration() throws Exception {
        System.setProperty("ads.config.url", server.getBaseUrl() + "/missing/");
        Context context = activity.getApplicationContext();
        AdLoadMaster.init(context, new AppAdConfigure(context));
        // Waits for the single request, then sleeps 300 ms so that a late save would show. The
        // order still differs from the served FB_MV_AM_DU, and no promotions are stored.
        waitFor(() -> server.getHits("/missing/") == 1);
        Thread.sleep(300);
        assertEquals("FB_AM_DU", prefs.getPlacementItem("AppTopBanner").getOrder());
        assertEquals(0, prefs.getPromotion().size());
    }

    @Test
    public void bannerTriesEachNetworkInOrderThenReportsTheError() throws Exception {
        initAndFetch();
        new AdLoadMaster(activity, callback).loadAd("AppTopBanner", new TopAdView(activity));
        ShadowLooper.idleMainLooper();
        // FB, then AM past the unknown MV, then DU, whose "no fill" ends the waterfall.
        assertEquals(List.of("AppTopBanner: no fill"), errors);
        // The first cache entry is the Facebook attempt, stored under its own placement id rather
        // than AppTopBanner.
        AdCacheItem facebook = AdCacheRegistry.items.get(0);
        assertEquals("fb_app_top_banner", facebook.getPlacementId());
    }

    @Test
    public void promotionDialogShowsTheFirstPromotionAndCanBeMuted() throws Exception {
        initAndFetch();
        AdLoadMaster.checkPromotion(activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Promoted App", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("A promoted app from the local server.", ((TextView) dialog.findViewById(R.id.desc)).getText().toString());
        // Waits for the icon fetch; by then the large image must have been fetched as well.
        waitFor(() -> server.getHits("/promo/icon.png") > 0);
        assertTrue(server.getHits("/promo/img.png") > 0);

        dialog.findViewById(R.id.go_to_market).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The button opens the market scheme for the promoted package.
        assertEquals("market://details?id=com.example.promoted", market.getDataString());

        ((ToggleButton) dialog.findViewById(R.id.toggleButton)).setChecked(true);
        // Checking the toggle before dismissing mutes promotions. The limit then lies more than
        // six days ahead, 518400000 ms, computed in long arithmetic.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getPromotionLimit() > System.currentTimeMillis() + 6 * 24 * 3600 * 1000L);
        // Clearing the static dialog lets checkPromotion show a new one if allowed. It stays null,
        // so the mute is honoured.
        AdLoadMaster.promotionDialog = null;
        AdLoadMaster.checkPromotion(activity);
        assertNull(AdLoadMaster.promotionDialog);
    }

    @Test
    public void promotionRowShowsThePromotionAndOpensItsUrl() throws Exception {
        initAndFetch();
        Promotion promotion = prefs.getPromotion().get(0);
        // Builds the row view directly from the stored promotion, without any list around it.
        View row = new PromotionTopView(activity, promotion).itemView;
        assertEquals("Promoted App", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("A promoted app from the local server.", ((TextView) row.findViewById(R.id.tv_desc)).getText().toString());
        TextView install = row.findViewById(R.id.btn_click);
        assertEquals("Install", install.getText().toString());
        waitFor(() -> server.getHits("/promo/icon.png") > 0);

        install.performClick();
        // The install button opens exactly the promotion's own URL.
        assertEquals(promotion.getUrl(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
