/*
 * Launches the app under Robolectric for a visual check. A custom runner first points the service
 * URLs at a local server if one answers on port 8089. The test then installs three sample apps,
 * starts the launcher activity and lets the main looper run for about a second. It prints every
 * visible text of the window and of any showing dialog, and saves the window as a PNG.
 */
package ars.apk.SmartConverterapk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import mobi.renrodor.appbackup.Phone;

/**
 * Starts the app as its host does: the application, then the manifest's launcher screen, resumed,
 * on a phone with storage mounted, Wi-Fi at 127.0.0.1 and a few apps installed. Prints the texts on
 * the screen and writes target/start.png. When the local service server runs on port 8089, the
 * app's services point at it.
 */
@RunWith(StartApp.LocalServices.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    /** Points the service settings at the local server before the app is created. */
    public static class LocalServices extends RobolectricTestRunner {
        public LocalServices(Class<?> test) throws InitializationError {
            super(test);
            // The connection is only a probe: try-with-resources closes the socket at once, and a
            // refused connection throws into the catch, which leaves the properties unset.
            try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), 8089)) {
                String server = "http://127.0.0.1:8089";
                // These are set in the runner's constructor, before any test runs, so the app
                // already sees them when it is created.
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
        Phone.prepare();
        Phone.install("com.example.notes", 3, "Notes");
        Phone.install("com.example.radio", 5, "Radio");
        Phone.install("com.example.weather", 2, "Weather");
        Activity activity = Phone.start().get();
        // Twenty rounds of idling the main looper, each followed by a 50 ms sleep, take about one
        // second and give background work time to post its results before the screen is read.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        View window = activity.getWindow().getDecorView();
        print(window);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                print(dialog.getWindow().getDecorView());
            }
        }
        // The bitmap takes the decor view's laid-out size, set by the w360dp-h640dp qualifiers;
        // only the window is drawn, not the dialogs.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is not shown is skipped together with its whole subtree, and empty texts are
        // not printed.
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
