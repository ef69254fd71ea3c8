/*
 * Builds a query from the package name, the installed version code, a source and an auto-update
 * flag, fetches the server's JSON with HttpURLConnection, and compares its version_code with the
 * installed one. check does the blocking work for both entry points and never throws, so any
 * failure leaves the default result. The threaded path then passes the reply to the listener and,
 * through readRecommendApp and save, downloads the recommended app's icon and image into the app's
 * files directory.
 */
package com.evletra.ads.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the update server about this app. Its reply is a JSON object: "version_code" (the latest
 * version), "update_info", the remote flags, and "recommend_app" (an app to recommend, whose
 * "icon" and optional "image" are saved to files for RecommendAppActivity).
 */
public class VersionChecker {
    private static final String TAG = "VersionChecker";
    /**
     * Default endpoint; when the system property update.url is set, check uses it instead.
     */
    static final String UPDATE_URL = "https://www.adserver.example/api/update/";

    private final Context mContext;
    private final CheckerEventListener mListener;
    private final boolean isTest;

    public VersionChecker(Context context, CheckerEventListener listener, boolean isTest) {
        mContext = context;
        mListener = listener;
        this.isTest = isTest;
    }

    /**
     * Blocks while it asks. With no reply, needUpdate is false and js is null.
     */
    public CheckerResult checkUpdateWithdata() {
        // Sends autoUpdate as false and an empty source, so the query carries auto_update=0.
        return check(false, "");
    }

    /**
     * Asks on a new thread and tells the listener, from that thread, the reply, whether there is an
     * update (never without autoUpdate), and the recommended app if the reply names one.
     */
    public void checkUpdateinThread(final boolean autoUpdate, final String updateSource) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                CheckerResult result = check(autoUpdate, updateSource);
                if (result.js != null) {
                    mListener.onFetchedData(result.js);
                }
                // hasUpdate gets the same reply; js is non-null whenever needUpdate is true,
                // because needUpdate is set only after the parse succeeds.
                if (autoUpdate && result.needUpdate) {
                    mListener.hasUpdate(result.js);
                } else {
                    mListener.noUpdateNotification();
                }
                // A reply without recommend_app makes optJSONObject return null, which
                // readRecommendApp turns into null.
                RecommendApp app = result.js == null ? null : readRecommendApp(result.js.optJSONObject("recommend_app"));
                if (app != null) {
                    mListener.onFetchedRecommendApp(app);
                }
            }
        });
        thread.setName("version_check");
        thread.start();
    }

    private CheckerResult check(boolean autoUpdate, String updateSource) {
        CheckerResult result = new CheckerResult();
        try {
            String pkg = mContext.getPackageName();
            int versionCode = mContext.getPackageManager().getPackageInfo(pkg, 0).versionCode;
            // Example: package a.b at version 7, with source "menu" and autoUpdate true, gives
            // ?pkg_name=a.b&version_code=7&source=menu&auto_update=1. Only the source is encoded.
            String url = System.getProperty("update.url", UPDATE_URL) + "?pkg_name=" + pkg
                    + "&version_code=" + versionCode + "&source=" + Uri.encode(updateSource)
                    + "&auto_update=" + (autoUpdate ? 1 : 0);
            result.js = new JSONObject(new String(read(url), "UTF-8"));
            // optInt gives 0 when version_code is absent or not a number, so such a reply never
            // asks for an update; a server value of 8 against an installed 7 does.
            result.needUpdate = result.js.optInt("version_code") > versionCode;
        } catch (Exception e) {
            // A bad HTTP status or malformed JSON ends here too, and js stays null because it is
            // assigned only once the parse succeeds.
            Log.d(TAG, "check failed: " + e);
        }
        if (isTest) {
            Log.d(TAG, "need update: " + result.needUpdate + ", reply: " + result.js);
        }
        return result;
    }

    private RecommendApp readRecommendApp(JSONObject js) {
        if (js == null) {
            return null;
        }
        try {
            // A missing image maps to null so that no file is saved for it; getString throws when
            // package_name or icon is missing, which drops the whole app.
            String image = js.optString("image", null);
            return new RecommendApp(js.getString("package_name"), js.optString("title"),
                    js.optString("description"), save(js.getString("icon"), "recommend_icon"),
                    image == null ? null : save(image, "recommend_image"), js.optString("url"),
                    js.optInt("adunit_id"), js.optInt("adgroup_id"), js.optString("hash"),
                    js.optString("sig"), js.optInt("expire"));
        } catch (Exception e) {
            Log.d(TAG, "recommended app dropped: " + e);
            return null;
        }
    }

    /**
     * Writes to a fixed name in the files directory, so each call replaces the previous icon or
     * image. Returns that file's path.
     */
    private String save(String url, String name) throws IOException {
        File file = new File(mContext.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(read(url));
        } finally {
            out.close();
        }
        return file.getPath();
    }

    private static byte[] read(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 becomes an IOException, which check and readRecommendApp
            // catch and log.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
