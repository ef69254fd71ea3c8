/*
 * Handles the attach choice of the feedback dialog. It appends a debug section to the prepared
 * body and then starts the mail intent. The section holds the backup path and whether it exists,
 * the primary external storage path, and StorageProvider's debug text. The intent is the same
 * object built by sendFeedbackMail, so the EXTRA_TEXT set here replaces any earlier value.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import mobi.elrora.common.storage.StorageProvider;

final class FeedbackDebugListener implements DialogInterface.OnClickListener {
    final Context context;
    final Intent intent;
    final String text;

    FeedbackDebugListener(Context context, Intent intent, String text) {
        this.context = context;
        this.intent = intent;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        final File file = Environment.getExternalStorageDirectory();
        final String bakPath = SettingActivity.getBackupPathOrDefault(context);

        final String debug = "\n\n--debug--" +
                "\nbackup path: " + bakPath +
                " (exists: " + (new File(bakPath)).exists() + ")" +
                "\n\n--getExternalStorage--" + "\n" +
                ((file != null) ? file.getAbsolutePath() : "null") + "\n" +
                StorageProvider.getInstance(context).getDebugInfo();


        // The text already ends with the device info block, so the debug section goes after it;
        // launch failures below are ignored.
        intent.putExtra(Intent.EXTRA_TEXT, text + debug);


        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }
}
