/*
 * onPreExecute, on the main thread, shows a 0 to 100 progress dialog and stores it on fileServer.
 * doInBackground walks fileServer.fileNames, fetching each file by its index from the peer's
 * /download and posting the outcome to /result. onPostExecute then hands the saved paths to
 * fileServer.listener. Progress counts bytes across all files against fileServer.fileLength. A
 * cancel stops the transfer between reads and between files, and onCancelled only dismisses the
 * dialog, so no path reaches the listener.
 */
package mobi.elrora.wifitransfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Fetches each offered file from the peer that sent the offer into the storage folder, with a
 * progress dialog, and reports each file's result back to the peer.
 */
class DownloadTask extends AsyncTask<String, Integer, List<String>> {
    private final FileServer fileServer;

    private final String key;

    private final String address;

    DownloadTask(FileServer fileServer, String key) {
        this.fileServer = fileServer;
        this.key = key;
        // Read once at construction, so a later client that replaces the server's address doesn't
        // change where this download goes.
        this.address = fileServer.getClientAddress();
    }

    @Override
    protected void onPreExecute() {
        Context context = fileServer.context;
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.receiving));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.show();
        fileServer.progressDialog = dialog;
    }

    @Override
    protected List<String> doInBackground(String... unused) {
        List<String> saved = new ArrayList<String>();
        // The peer is reached at ServerManager.port, the same port this device's server uses.
        String peer = "http://" + address + ":" + ServerManager.port;
        long received = 0;
        for (int i = 0; i < fileServer.fileNames.size() && !isCancelled(); i++) {
            String name = fileServer.fileNames.get(i);
            // Only the last path component is kept, so an offered "a/b/c.txt" is saved as c.txt in
            // storageDir, replacing any file of that name.
            File file = new File(ServerManager.storageDir, new File(name).getName());
            boolean ok = false;
            try {
                InputStream in = new URL(peer + "/download?flag=" + i + "&request_key="
                        + URLEncoder.encode(key, "UTF-8")).openStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count;
                while (!isCancelled() && (count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    received += count;
                    // Cumulative percent across all files: 150000 of 300000 bytes gives 50.
                    // Math.max keeps a zero fileLength from dividing by zero.
                    publishProgress((int) (received * 100 / Math.max(1, fileServer.fileLength)));
                }
                out.close();
                in.close();
                // A file cut short by a cancel counts as failed.
                ok = !isCancelled();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (ok) {
                saved.add(file.getPath());
            }
            // Every attempted file is reported, whether it succeeded or not, with the same
            // request_key that its download used.
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("file_name", name));
            params.add(new BasicNameValuePair("request_key", key));
            params.add(new BasicNameValuePair("result", String.valueOf(ok)));
            new HttpPoster(fileServer.context, peer + "/result").post(params);
        }
        return saved;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // The dialog exists by now, because onPreExecute runs before any progress is published.
        fileServer.progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(List<String> saved) {
        fileServer.progressDialog.dismiss();
        if (fileServer.listener != null) {
            for (String path : saved) {
                fileServer.listener.onFileReceived(path);
            }
        }
    }

    @Override
    protected void onCancelled() {
        fileServer.progressDialog.dismiss();
    }
}
