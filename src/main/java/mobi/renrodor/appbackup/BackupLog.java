/*
 * Writes debug and error lines to the Android log under one tag, so all of the app's messages
 * filter together.
 */
package mobi.renrodor.appbackup;

import android.util.Log;

/**
 * The app's log.
 */
public class BackupLog {
    private static final String TAG = "AppBackup";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
