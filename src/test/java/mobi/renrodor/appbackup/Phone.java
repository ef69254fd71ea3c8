package mobi.renrodor.appbackup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import ars.apk.SmartConverterapk.AppAdConfigure;
import mobi.elrora.common.storage.StorageProvider;
import mobi.elrora.wifitransfer.ServerManager;
import mobi.renrodor.advertise.common.ads.AdsPreference;
import mobi.renrodor.common.app.AppInfoCache;
import mobi.renrodor.common.app.TestApks;

/**
 * What a phone gives the app in tests: storage mounted, Wi-Fi at 127.0.0.1, installed apps, and the
 * app started from its launcher.
 */
public final class Phone {
    /** This test's application; set by prepare(). */
    public static Application app;

    /**
     * Storage mounted with sizes, Wi-Fi connected at 127.0.0.1, and the process-wide singletons of
     * an earlier test's application forgotten.
     */
    public static void prepare() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServerManager server = (ServerManager) field(ServerManager.class, "instance").get(null);
        if (server != null) {
            server.stop();
        }
        for (Class<?> type : new Class<?>[] {StorageProvider.class, AppInfoCache.class, AdsPreference.class,
                ServerManager.class}) {
            field(type, "instance").set(null, null);
        }
        // The application was created before that reset: its shipped ad configuration goes to this one.
        AdsPreference.getInstance(app).setAds(new AppAdConfigure(app).getDefaultAdJsonString());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4000000, 1500000, 1500000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8000000, 5000000, 5000000);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(connectivity).setActiveNetworkInfo(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
    }

    /** Installs an app from a real APK built with aapt, version 1.versionCode. */
    public static File install(String pkg, int versionCode, String label) throws Exception {
        File dir = new File(app.getCacheDir(), "apks");
        dir.mkdirs();
        File apk = TestApks.build(dir, pkg, versionCode, label);
        TestApks.install(app, apk);
        return apk;
    }

    /** Starts the manifest's launcher screen, resumed, and waits until both lists are loaded. */
    public static ActivityController<NewAppBackupActivity> start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<NewAppBackupActivity> controller =
                Robolectric.buildActivity(NewAppBackupActivity.class, launch).setup();
        NewAppBackupActivity activity = controller.get();
        idleUntil(() -> activity.installedLayout != null && activity.installedLayout.adapter != null
                && activity.archivedLayout != null && activity.archivedLayout.adapter != null);
        return controller;
    }

    /** Runs the main looper, letting worker threads go on, until the condition holds or 10 s pass. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
