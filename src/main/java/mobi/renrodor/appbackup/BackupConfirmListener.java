/*
 * When the dialog button is pressed, saves newPath as the backup path through SettingActivity. It
 * then starts a non-cancelable BackupTask with oldPath and newPath on MyApplication's executor,
 * with the activity as its listener. The path is stored before the task starts.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

import ars.apk.SmartConverterapk.MyApplication;

class BackupConfirmListener implements  DialogInterface.OnClickListener {

        final NewAppBackupActivity activity;
        final String newPath;
        final String oldPath;

        BackupConfirmListener(NewAppBackupActivity activity, String newPath,
                String oldPath){
            this.activity = activity;
            this.newPath = newPath;
            this.oldPath = oldPath;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            SettingActivity.setBackupPath(activity, newPath);
            BackupTask backupTask = new BackupTask(activity, oldPath, newPath,
                    false);
            backupTask.setListener(activity);
            backupTask.executeOnExecutor(MyApplication.getExecutor());
        }
    }
