/*
 * Dialog button handler that opens the store page for this app, passing the activity's own package
 * name to AppUtils.openStorePage.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final NewAppBackupActivity activity;

    UpdateConfirmListener(NewAppBackupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppUtils.openStorePage(activity, activity.getPackageName());
    }
}
