/*
 * Screen for sending files: it scans the Wi-Fi subnet for peers, lists them as checkable rows and
 * starts a transfer to the row the user picked. onCreate copies the file paths from the files
 * intent extra into the static sharedFiles, makes sure the shared FileServer is running and points
 * its result callback at this activity, then starts a HostScanner whose callbacks go to
 * ScanStateListener. The static requestKey, set from the picked host's name, is the value the
 * server checks on /download and /result. Work off the main thread reports back through handler.
 */
package mobi.elrora.wifitransfer;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ScanActivity extends AppCompatActivity
        implements View.OnClickListener {

    /**
     * Static so FileServer can serve files by index without a reference to this activity; it is
     * replaced from the intent in onCreate and is null if the extra is absent, which
     * handleDownload answers with error.
     */
    public static List<String> sharedFiles = new ArrayList<>();

    /**
     * Set in updateSelectedHost; FileServer compares incoming request_key values with it.
     */
    public static String requestKey = "";

    List<Host> hosts;

    AlertDialog dialog = null;

    private Menu menu;

    private ListView listView = null;

    HostAdapter adapter = null;

    private HostScanner scanner;

    long lastTick = 0;

    Host selectedHost;

    int index = 0;

    Context context;

    private FileServer server = null;

    LinearLayout layout = null;

    private Button scanButton = null;

    TextView statusText = null;

    TextView progressText = null;

    long startTime;

    TextView speedText;

    TextView elapsedText;

    TextView sizeText;

    TextView percentText;

    TextView hostCountText;

    ProgressBar progressBar;

    TextView emptyText;

    /**
     * Starts true because onCreate launches a scan; the refresh item is ignored until
     * ScanStateListener.onScanFinished clears it.
     */
    boolean scanRunning = true;

    ScanCallback scanListener = new ScanStateListener(this);

    Handler handler = new ScanHandler(this);

    private void updateSelectedHost() {
        // A negative position means no row is checked, and then the previous selection and key are
        // kept.
        int position = this.listView.getCheckedItemPosition();
        if (position >= 0) {
            this.selectedHost = this.hosts.get(position);
            requestKey = selectedHost.getName();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Id 0 is the refresh item added in onCreateOptionsMenu.
            case 0:
                if (!this.scanRunning) {
                    if (NetworkUtils.isWifiConnected(this.context)) {
                        this.scanRunning = true;
                        // The list is emptied before rescanning so the duplicate check in addHost
                        // starts from nothing.
                        this.hosts.clear();
                        this.adapter.notifyDataSetChanged();
                        if (this.scanner != null) {
                            this.scanner.startScan();
                        }
                        this.layout.setVisibility(View.VISIBLE);
                        this.progressText.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                    } else {
                        dialog = new AlertDialog.Builder(context)
                                .setMessage(getString(R.string.a))
                                .setMessage(getString(R.string.h))
                                .setPositiveButton(getString(R.string.i), new RefreshClickListener(this)).show();

                    }
                }
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        MenuItem item = this.menu.add(0, 0, 1, "refresh");
        item.setIcon(R.drawable.a);
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else so the dialogs and helpers below can use it.
        this.context = this;

        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(context.getString(R.string.c));
        setContentView(R.layout.b);
        // Without Wi-Fi only the dialog is shown, and no views, server or scanner are set up, so
        // fields such as adapter and scanner stay null.
        if (!NetworkUtils.isWifiConnected(context)) {
            dialog = new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.a))
                    .setMessage(getString(R.string.h))
                    .setPositiveButton(this.getString(R.string.i), new ConfirmClickListener(this)).show();
        } else {
            this.layout = findViewById(R.id.l);
            this.statusText = findViewById(R.id.k);
            this.progressText = findViewById(R.id.g);
            this.emptyText = findViewById(R.id.h);
            this.scanButton = findViewById(R.id.m);

            this.scanButton.setOnClickListener(this);

            Intent intent = getIntent();
            sharedFiles = intent.getStringArrayListExtra("files");
            this.listView = findViewById(R.id.a);
            ServerManager serverManager = ServerManager.getInstance(this.context);
            BaseServer.setHostListener(new HostListener(this));
            this.server = serverManager.getServer();
            // ServerManager.start only creates a server while Wi-Fi is connected, so getServer can
            // still return null here.
            if (this.server == null) {
                serverManager.start();
                this.server = serverManager.getServer();
            }
            this.server.setCallback(new FileResultReceiver(this));
            this.hosts = new ArrayList<Host>();

            this.adapter = new HostAdapter(this, this.context);
            this.listView.setAdapter(this.adapter);
            this.scanner = new HostScanner(this, this.scanListener);
            this.scanner.startScan();
            this.progressText.setVisibility(View.GONE);
            this.layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog = null;
        if (this.server != null) {
            // Detaches the callback so results are no longer posted to this screen; the server
            // itself is not stopped here.
            this.server.setCallback(null);
        }
        if (scanner != null)
            this.scanner.stopScan();
    }

    @Override
    public void onClick(View v) {
        // adapter is null when onCreate stopped at the Wi-Fi dialog, and then the click is
        // ignored.
        if ((v.getId() == R.id.m) &&
                (this.adapter != null)) {
            updateSelectedHost();
            if (this.selectedHost != null) {
                // The transfer counters are reset before ScanRunnable starts on its own thread.
                lastTick = 0;
                index = 0;
                startTime = 0;
                new Thread(new ScanRunnable(this)).start();
                return;
            }
        }
    }
}
