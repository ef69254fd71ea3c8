/*
 * Tests TLFamilyActivity, a screen that lists other apps, against a local ServiceServer serving
 * files from stubs/localserver/data. Before each test the server starts, the family.url system
 * property points at it and an active Wi-Fi network is faked. After each test the property is
 * cleared and the server stops. Tests build the activity with Robolectric and poll the main looper
 * while requests and image loads run on other threads. They then check which views are shown, what
 * the rows say, where clicks lead and how many requests the server counted.
 */
package mobi.rennovik.moduletlfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import localserver.ServiceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class TLFamilyActivityTest {
    private ServiceServer server;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Started on port 0; the URL actually used is taken from getBaseUrl afterwards.
        server = new ServiceServer(0, new File("stubs/localserver/data"));
        // The activity reads its endpoint from this property, so the property must be set before
        // any activity is built.
        System.setProperty("family.url", server.getBaseUrl() + "/api/appwall/");
        context = RuntimeEnvironment.getApplication();
        setOnline(true);
    }

    @After
    public void stopServer() {
        System.clearProperty("family.url");
        server.stop();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online means an active, connected Wi-Fi NetworkInfo; offline sets the active network to
        // null.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private TLFamilyActivity start(Intent intent) {
        return Robolectric.buildActivity(TLFamilyActivity.class, intent).setup().get();
    }

    /** Idles the main looper until the condition holds, while okhttp and Glide answer on their own threads. */
    private void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds. The loop returns quietly if the condition
        // never holds, leaving the assertions that follow to report the failure.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void onlineShowsHeaderAndGridOfTheOtherApps() throws Exception {
        // Only the radio app is installed, with a launcher activity. Its row offers Open and
        // starts that component; the other apps' rows offer Download or a charge label instead.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.radio";
        shadowOf(context.getPackageManager()).installPackage(installed);
        ComponentName radio = new ComponentName("com.example.radio", "com.example.radio.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(radio);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(radio, launcher);

        ActivityController<TLFamilyActivity> controller = Robolectric.buildActivity(TLFamilyActivity.class,
                new Intent(context, TLFamilyActivity.class).putExtra(TLFamilyActivity.EXTRA_NAME, "ars.apk.SmartConverterapk"));
        // Only create has run so far: the loading view shows and the list stays hidden.
        TLFamilyActivity activity = controller.create().get();
        View loading = activity.findViewById(R.id.loading);
        RecyclerView list = activity.findViewById(R.id.family_list);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("Family Apps", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());

        // Moving through start, resume and visible lets the load finish. The wait ends once the
        // list shows, and exactly one request must have reached the endpoint.
        controller.start().resume().visible();
        await(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(1, server.getHits("/api/appwall/"));
        // The list is measured and laid out at 1080 by 4000 so that it creates the child rows read
        // below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        assertEquals(3, grid.getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());
        // Three items share a three-column grid, but item 0 spans all three columns, making it a
        // full-width header above the other rows.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));

        View header = list.getChildAt(0);
        assertEquals("Frees space in one tap", text(header, R.id.desc));
        assertEquals("Cleaner", text(header, R.id.title));
        assertEquals("Free", text(header, R.id.charge_type));
        assertEquals("Download", text(header, R.id.btn));
        assertEquals(View.VISIBLE, header.findViewById(R.id.big_iv).getVisibility());
        View notes = list.getChildAt(1);
        assertEquals("Notes", text(notes, R.id.title));
        assertEquals("Pro", text(notes, R.id.charge_type));
        View radioRow = list.getChildAt(2);
        assertEquals("Radio", text(radioRow, R.id.title));
        assertEquals("Open", text(radioRow, R.id.btn));

        // The header's button opens the Play Store page for the uninstalled app. The radio row's
        // button starts the launcher component registered above.
        header.findViewById(R.id.btn).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.cleaner", view.getDataString());
        radioRow.findViewById(R.id.btn).performClick();
        assertEquals(radio, shadowOf(activity).getNextStartedActivity().getComponent());
        // Images load on another thread after binding, so the test waits for both, and each image
        // URL must be fetched exactly once.
        await(() -> server.getHits("/api/appwall/big_cleaner.png") + server.getHits("/api/appwall/icon_radio.png") == 2);
        assertEquals(1, server.getHits("/api/appwall/icon_radio.png"));
        assertEquals(1, server.getHits("/api/appwall/big_cleaner.png"));
    }

    @Test
    public void serverErrorOrNoAnswerLeavesTheListHiddenAndShowsTheEmptyView() throws Exception {
        // Points at a path the test expects to fail. After the one request, the extra sleep and
        // looper pass give any retry time to happen, and the count must still be 1.
        System.setProperty("family.url", server.getBaseUrl() + "/api/missing/");
        TLFamilyActivity activity = start(new Intent(context, TLFamilyActivity.class));
        await(() -> server.getHits("/api/missing/") == 1);
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertEquals(1, server.getHits("/api/missing/"));
        assertEquals(View.GONE, activity.findViewById(R.id.family_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_ll).getVisibility());

        // Nothing is expected to answer on this address. The failed request must still hide the
        // loading view and show the empty view.
        System.setProperty("family.url", "http://127.0.0.1:9/api/appwall/");
        TLFamilyActivity unanswered = start(new Intent(context, TLFamilyActivity.class));
        await(() -> unanswered.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, unanswered.findViewById(R.id.empty_ll).getVisibility());
        assertEquals(View.GONE, unanswered.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void offlineMakesNoRequestAndShowsTheEmptyView() {
        setOnline(false);
        TLFamilyActivity activity = start(new Intent(context, TLFamilyActivity.class));
        // With no active network no request is made, so one looper pass is enough and the server
        // counts zero hits.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.family_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertEquals(0, server.getHits("/api/appwall/"));
    }

    @Test
    public void appStoreExtraReplacesTheTitle() {
        setOnline(false);
        // The "app_store" extra replaces the "Family Apps" title; the offline state keeps the
        // server out of this test.
        TLFamilyActivity activity = start(new Intent(context, TLFamilyActivity.class).putExtra("app_store", "More apps"));
        assertEquals("More apps", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }
}
