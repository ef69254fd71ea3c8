package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * "Quit" after the server could not be reached: closes the app's screen.
 */
class QuitClickListener implements DialogInterface.OnClickListener {
    final NewAppBackupActivity activity;

    QuitClickListener(NewAppBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
