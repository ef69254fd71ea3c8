package ars.apk.SmartConverterapk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import mobi.renrodor.common.app.TestApks;

/**
 * Starts the app as its host does: the application, then the manifest's launcher screen, resumed,
 * on a phone with storage mounted, Wi-Fi at 127.0.0.1 and a few apps installed. Prints the texts on
 * the screen and writes target/start.png. When the local service server runs on port 8089, the
 * app's services point at it.
 */
@RunWith(StartApp.Phone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    /** Points the service settings at the local server before the app is created. */
    public static class Phone extends RobolectricTestRunner {
        public Phone(Class<?> test) throws InitializationError {
            super(test);
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 8089)) {
                String server = "http://127.0.0.1:8089";
                System.setProperty("ads.config.url", server + "/api/ads/");
                System.setProperty("update.url", server + "/api/update/");
                System.setProperty("stat.impression.url", server + "/fs.php");
                System.setProperty("stat.click.url", server + "/rd.php");
                System.setProperty("family.url", server + "/api/appwall/");
            } catch (Exception noServer) {
                System.out.println("No local service server on port 8089; the services stay unreachable.");
            }
        }
    }

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4000000, 1500000, 1500000);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8000000, 5000000, 5000000);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(connectivity).setActiveNetworkInfo(connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        File apps = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apps");
        apps.mkdirs();
        String[][] installed = {{"com.example.notes", "Notes"}, {"com.example.radio", "Radio"},
                {"com.example.weather", "Weather"}};
        for (String[] app : installed) {
            TestApks.install(RuntimeEnvironment.getApplication(), TestApks.build(apps, app[0], 3, app[1]));
        }

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup();
        Activity activity = controller.get();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        View window = activity.getWindow().getDecorView();
        print(window);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
