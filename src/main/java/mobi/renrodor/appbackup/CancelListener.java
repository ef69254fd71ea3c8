/*
 * Dialog button handler that rebuilds the activity's main content through setupMainContent and
 * does nothing else; the button index is ignored.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {

        final NewAppBackupActivity activity;

        CancelListener(NewAppBackupActivity activity){
            this.activity = activity;
        }
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            activity.setupMainContent();
        }
    }
