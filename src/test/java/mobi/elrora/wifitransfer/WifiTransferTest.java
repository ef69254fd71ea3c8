package mobi.elrora.wifitransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Both sides of a transfer on loopback: this device on 127.0.0.1, a peer's server on 127.0.0.2. */
@RunWith(RobolectricTestRunner.class)
public class WifiTransferTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private int port;
    private File storage;
    private FileServer peer;

    @Before
    public void setUp() throws Exception {
        setWifi(true, "127.0.0.1");
        // Binding port 0 lets the system choose a free port. The socket closes at once, so the
        // servers can bind that port themselves.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = free.getLocalPort();
        }
        ServerManager.setPort(port);
        storage = tmp.newFolder("backup");
        ServerManager.setStorageDir(storage.getPath());
        // These are static fields read by ScanActivity, so each test sets them afresh rather than
        // inheriting an earlier test's values.
        ScanActivity.requestKey = "key";
        // The two files hold 4 and 6 bytes, which lets the send test compare the received a.apk
        // with its exact contents.
        ScanActivity.sharedFiles = new ArrayList<>(Arrays.asList(apk("a.apk", "AAAA"), apk("b.apk", "BBBBBB")));
    }

    @After
    public void tearDown() {
        ServerManager.getInstance(app).stop();
        if (peer != null) {
            peer.stop();
        }
    }

    @Test
    public void rejectCancelWrongKeysAndLostWifiEndTheOffer() throws Exception {
        ServerManager manager = ServerManager.getInstance(app);
        manager.start();
        FileServer server = manager.getServer();
        server.start();
        // With no offer pending, cancel and reject answer "error", and so do download and result,
        // which also carry a key other than "key".
        assertEquals("error", post("/cancel", "request_key=key"));
        assertEquals("error", post("/reject", ""));
        assertEquals("error", post("/download", "flag=0&request_key=other"));
        assertEquals("error", post("/result", "file_name=a.apk&result=true&request_key=other"));

        AlertDialog offer = offer(server);
        // A cancel with the wrong key leaves the offer dialog showing. Only the matching key
        // closes it, once the main looper has run.
        assertEquals("error", post("/cancel", "request_key=other"));
        idle();
        assertTrue(offer.isShowing());
        assertEquals("ok", post("/cancel", "request_key=key"));
        idle();
        assertFalse(offer.isShowing());

        offer = offer(server);
        // Losing Wi-Fi is announced through the STATE_CHANGE broadcast. The server must then
        // dismiss the pending offer and clear its dialog field.
        setWifi(false, "127.0.0.1");
        app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
        idle();
        assertFalse(offer.isShowing());
        assertNull(server.dialog);
    }

    @Test
    public void scanListsThePeersThatRunTheServer() throws Exception {
        startPeer();
        ScanActivity activity = scan();
        // The scan finds exactly the one peer started on 127.0.0.2. The row shows the device model
        // as that peer's name.
        assertEquals(1, activity.hosts.size());
        View row = activity.adapter.getView(0, null, null);
        assertEquals(Build.MODEL, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("127.0.0.2", ((TextView) row.findViewById(R.id.address)).getText().toString());
        // The progress text shows this device's own address, which startPeer set back to
        // 127.0.0.1.
        assertEquals("This device: 127.0.0.1", activity.progressText.getText().toString());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
    }

    @Test
    public void withoutPeersShowsTheEmptyTextAndTheMenuItemRescans() throws Exception {
        ScanActivity activity = scan();
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        startPeer();
        // The first menu item starts a new scan. scanRunning is true right after the click, and
        // the wait ends when it clears with the peer found.
        shadowOf(activity).clickMenuItem(0);
        assertTrue(activity.scanRunning);
        await(() -> !activity.scanRunning);
        assertEquals(1, activity.hosts.size());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
    }

    @Test
    public void withoutWifiADialogSaysSoAndClosesTheScreen() {
        setWifi(false, "127.0.0.1");
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.h), shadowOf(dialog).getMessage().toString());
        // The positive button finishes the activity, but only after the main looper has run the
        // work the click queued.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendsTheFilesToThePickedPeer() throws Exception {
        startPeer();
        ScanActivity activity = scan();
        ((ListView) activity.findViewById(R.id.a)).performItemClick(null, 0, 0);
        // Picks the first host and presses the send button. The peer's server then raises its
        // confirmation dialog, and the test accepts it with the positive button.
        activity.findViewById(R.id.m).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // index counts the files sent; reaching 2 means both shared files went through.
        await(() -> activity.index == 2);

        assertEquals("All files sent", ShadowToast.getTextOfLatestToast());
        // The peer saves into the storage folder set in setUp, so a.apk's four bytes arrive there
        // unchanged.
        assertEquals("AAAA", new String(Files.readAllBytes(new File(storage, "a.apk").toPath()), "UTF-8"));
    }

    /** Starts the peer's server on 127.0.0.2; the list gathers the results it hears. */
    private List<String> startPeer() throws IOException {
        List<String> results = new ArrayList<>();
        setWifi(true, "127.0.0.2");
        peer = new FileServer(port, app, null);
        peer.start();
        peer.setCallback(new FileResultCallback() {
            @Override
            public void onFileResult(String fileName, boolean result) {
                results.add(fileName + "=" + result);
            }

            @Override
            public Context getContext() {
                return app;
            }
        });
        setWifi(true, "127.0.0.1");
        return results;
    }

    private AlertDialog offer(FileServer server) throws Exception {
        // The confirm post with the right key is answered "received" at once. The dialog appears
        // only after the main looper runs, so await polls for it.
        assertEquals("received", post("/confirm", "request_key=key&file_length=4&file_name0=a.apk"));
        await(() -> server.dialog != null && server.dialog.isShowing());
        return server.dialog;
    }

    private ScanActivity scan() throws InterruptedException {
        // The activity takes its files from the "files" extra, here a copy of the shared list.
        Intent intent = new Intent(app, ScanActivity.class)
                .putStringArrayListExtra("files", new ArrayList<>(ScanActivity.sharedFiles));
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        await(() -> !activity.scanRunning);
        return activity;
    }

    private void setWifi(boolean connected, String ip) {
        NetworkInfo.State state = connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
        // Connectivity is faked as a TYPE_WIFI NetworkInfo and the address as a WifiInfo, so each
        // call changes both together.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state));
        WifiInfo info = ShadowWifiInfo.newInstance();
        try {
            shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        } catch (IOException e) {
            // getByName on an address literal only parses it, so this path is not expected to run.
            // It is rethrown unchecked so that callers need no throws clause.
            throw new AssertionError(e);
        }
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    private String apk(String name, String content) throws IOException {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file.getPath();
    }

    /** Posts a form to this device's server from the peer's address, 127.0.0.2. */
    private String post(String path, String form) throws IOException {
        try (Socket socket = new Socket(InetAddress.getByName("127.0.0.1"), port, InetAddress.getByName("127.0.0.2"), 0)) {
            // Content-Length uses form.length(), which counts characters. That equals the byte
            // count only because every form here is ASCII.
            socket.getOutputStream().write(("POST " + path + " HTTP/1.1\r\nContent-Type: application/x-www-form-urlencoded\r\n"
                    + "Content-Length: " + form.length() + "\r\n\r\n" + form).getBytes("UTF-8"));
            // readAllBytes returns only when the server closes the connection, so each post waits
            // for the whole reply.
            String reply = new String(socket.getInputStream().readAllBytes(), "UTF-8");
            // The body is everything after the blank line that ends the headers; adding 4 skips
            // the two CRLF pairs.
            return reply.substring(reply.indexOf("\r\n\r\n") + 4);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 600 rounds of 50 ms, about 30 seconds in all, each running queued main-looper work
        // so that results posted from server threads are handled. The final assert fails the test
        // if the condition never held.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
