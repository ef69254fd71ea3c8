package mobi.renrodor.appbackup;

import android.content.DialogInterface;

import ars.apk.SmartConverterapk.MyApplication;

/**
 * Positive button of the backup confirmation. It saves the setting, then starts a BackupTask on
 * the shared executor with the activity as its listener.
 */
class BackupConfirmListener implements  DialogInterface.OnClickListener {

        final NewAppBackupActivity activity;
        final String packageName;
        final String destination;

        BackupConfirmListener(NewAppBackupActivity activity, String packageName,
                String destination){
            this.activity = activity;
            this.packageName = packageName;
            this.destination = destination;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            SettingActivity.setBackupPath(activity, packageName);
            // With false, the progress dialog cannot be dismissed with Back.
            BackupTask backupTask = new BackupTask(activity, destination, packageName,
                    false);
            backupTask.setListener(activity);
            backupTask.executeOnExecutor(MyApplication.getExecutor());
        }
    }
