/*
 * An HTTP server for the peer side of a transfer that dispatches on the request path: /host_name,
 * /confirm, /reject, /download, /result and /cancel each go to their own handler, and any other
 * path gets an "error" body. A confirm stores the request key, the total length and the file
 * names, then posts message 111 to the handler; the UI side later puts downloadTask,
 * progressDialog and dialog on this object, and cancel tears them down. Download and result
 * requests are checked against the static ScanActivity.requestKey, and downloads serve
 * ScanActivity.sharedFiles by index. A Wi-Fi state receiver is registered in the constructor and
 * unregistered in stop.
 */
package mobi.elrora.wifitransfer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileServer extends BaseServer {
    /**
     * Cleared on every /confirm and refilled in file_name0, file_name1 ... order.
     */
    List<String> fileNames = new ArrayList<String>();
    /**
     * Key from the last /confirm; a /cancel must present the same value.
     */
    String requestKey;
    DownloadTask downloadTask = null;
    ProgressDialog progressDialog;
    AlertDialog dialog = null;
    Context context;
    FileResultCallback callback;

    ServerListener listener;
    Handler handler = new MessageHandler(this);
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);
    long fileLength;

    public FileServer(int port, Context context, ServerListener listener) {
        super(port, context);
        this.context = context;
        this.listener = listener;

        // Registered here so it lives as long as the server; stop undoes it.
        registerWifiReceiver();
    }

    public void setCallback(FileResultCallback callback) {
        this.callback = callback;
    }

    private Response createHostNameResponse() {
        String hostName = NetworkUtils.getHostName();
        return new Response(hostName);
    }

    private Response handleConfirm(Request request) {
        Response response = null;
        Map<String, String> parameters = request.getParameters();
        this.fileNames.clear();
        // All three fields are required, but only the first file name is checked, so later names
        // can come back null from the map.
        if ((parameters.get("request_key") == null) ||
                (parameters.get("file_length") == null) ||
                (parameters.get("file_name0") == null)) {
            response = new Response("error");
        } else {
            long length;
            try {
                length = Long.parseLong(parameters.get("file_length"));
            } catch (NumberFormatException e) {
                return new Response("error");
            }
            this.fileLength = length;
            this.requestKey = parameters.get("request_key");
            // every parameter besides request_key and file_length is a file_nameN entry
            int fileCount = parameters.size() - 2;
            for (int i = 0; i < fileCount; i++) {
                this.fileNames.add(parameters.get("file_name" + i));
            }
            Message msg = new Message();
            msg.what = 111;
            this.handler.sendMessage(msg);

            response = new Response("received");
        }
        return response;
    }

    private Response handleReject() {
        return null;
    }

    private Response handleDownload(Request request) {
        Response response = null;
        Map<String, String> parameters = request.getParameters();
        // Compared with the key ScanActivity set for the selected host, not with the requestKey
        // field that /confirm stores.
        if ((parameters.get("flag") == null) || (!ScanActivity.requestKey.equals(parameters.get("request_key")))) {
            response = new Response("error");
        } else {
            int index;
            try {
                index = Integer.parseInt(parameters.get("flag"));
            } catch (NumberFormatException e) {
                return new Response("error");
            }
            List<String> files = ScanActivity.sharedFiles;
            // flag is an index into the files the activity was started with; with 3 shared files
            // only 0 to 2 pass.
            if (files == null || index < 0 || index >= files.size()) {
                return new Response("error");
            }
            try {
                String fileName = files.get(index);
                FileInputStream fis = new FileInputStream(new File(fileName));
                // The open stream is passed to the response instead of being closed here.
                response = new Response(Status.OK, "multipart/form-data", fis);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                response = new Response("error");
            }
        }
        return response;
    }

    private Response handleResult(Request request) {
        Response response = null;
        Map<String, String> parameters = request.getParameters();
        if ((parameters.get("file_name") == null) ||
                (!ScanActivity.requestKey.equals(parameters.get("request_key"))) ||
                (parameters.get("result") == null)) {
            response = new Response("error");
        } else {
            if (this.callback != null) {
                // Any result value other than the exact string true counts as failure.
                this.callback.onFileResult(parameters.get("file_name"), "true".equals(parameters.get("result")));
            }
            // After the callback has run, the reply comes from the base class handler.
            response = super.handleRequest(request);
        }
        return response;
    }

    private Response cancelRequest(Request request) {
        Response response = null;
        Map<String, String> parameters = request.getParameters();
        // A null field means no /confirm has been seen yet, so every cancel is refused until then.
        if (this.requestKey == null || !this.requestKey.equals(parameters.get("request_key"))) {
            response = new Response("error");
        } else {
            if (this.downloadTask != null) {
                // cancel(true) allows a running download to be interrupted before the dialogs are
                // closed.
                this.downloadTask.cancel(true);
            }
            if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
                this.progressDialog.dismiss();
            }
            if ((this.dialog != null) && (this.dialog.isShowing())) {
                this.dialog.dismiss();
                // Cleared so later checks treat the dialog as gone.
                this.dialog = null;
            }
            response = super.handleRequest(request);
        }
        return response;
    }

    @Override
    public Response handleRequest(Request request) {
        Response response = null;
        // The base class sees every request first; its return value is not used here.
        super.handleRequest(request);
        String url = request.getPath();
        if ("/host_name".equals(url)) {
            response = createHostNameResponse();
        } else if ("/confirm".equals(url)) {
            response = handleConfirm(request);
        } else if ("/reject".equals(url)) {
            response = handleReject();
        } else if ("/download".equals(url)) {
            response = handleDownload(request);
        } else if ("/result".equals(url)) {
            response = handleResult(request);
        } else if ("/cancel".equals(url)) {
            response = cancelRequest(request);
        } else {
            response = new Response("error");
        }
        return response;
    }

    @Override
    public void stop() {
        try {
            // unregisterReceiver throws when the receiver is not registered, so a second stop ends
            // in the empty catch.
            this.context.unregisterReceiver(this.wifiReceiver);
        } catch (Exception ignored) {
        }
        super.stop();
    }

    private void registerWifiReceiver() {
        final IntentFilter theFilter = new IntentFilter();
        // Both supplicant connection changes and network state changes reach the receiver.
        theFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        theFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        this.context.registerReceiver(this.wifiReceiver, theFilter);
    }
}
