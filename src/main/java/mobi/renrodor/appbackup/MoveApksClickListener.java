/*
 * Collects the APK source paths of the checked rows in the scanner list and starts a BackupTask on
 * the shared executor to move them into the backup folder. ApkMoveListener is told when it
 * finishes. The action mode ends whether or not anything was selected.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;
import android.util.Log;
import android.util.SparseBooleanArray;

import ars.apk.SmartConverterapk.MyApplication;

import java.util.ArrayList;
import java.util.List;

class MoveApksClickListener implements DialogInterface.OnClickListener {
    final ApkScannerActivity activity;

    MoveApksClickListener(ApkScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<String> selectedApk = new ArrayList<String>();
        SparseBooleanArray checkedPositions = this.activity.apkListView.getCheckedItemPositions();
        // The array also holds positions that were unchecked, so only true values are taken.
        for (int i = 0; i < checkedPositions.size(); i++) {
            int position = checkedPositions.keyAt(i);
            if (checkedPositions.valueAt(i)) {
                // Keys come in ascending order, so the first out-of-range position means all later
                // ones are out of range too. It logs the state and stops, keeping the paths
                // already gathered.
                if (position >= this.activity.apkList.size()) {
                    Log.d(ApkScannerActivity.TAG, "##################################moveSelectedAPKFilesToBackupDir ERROR position:" + position + ",mApkList.size():" + this.activity.apkList.size());
                    Log.d(ApkScannerActivity.TAG, "##################################moveSelectedAPKFilesToBackupDir ERROR mApkList:" + this.activity.apkList);
                    Log.d(ApkScannerActivity.TAG, "##################################moveSelectedAPKFilesToBackupDir ERROR mApkListView:" + this.activity.apkListView);
                    Log.d(ApkScannerActivity.TAG, "##################################moveSelectedAPKFilesToBackupDir ERROR checkedItemPositions:" + checkedPositions);
                    break;
                }
                ApkEntry apkEntry = this.activity.apkList.get(position);
                // Null entries are skipped rather than added.
                if (apkEntry != null) {
                    selectedApk.add(apkEntry.packageInfo.applicationInfo.sourceDir);
                }
            }
        }
        // With nothing gathered, no task is started.
        if (selectedApk.size() > 0) {
            BackupTask backupTask = new BackupTask(this.activity, selectedApk, SettingActivity.getBackupPathOrDefault(this.activity), true);
            backupTask.setListener(new ApkMoveListener(this));
            backupTask.executeOnExecutor(MyApplication.getExecutor(), new Void[0]);
        }
        this.activity.finishActionMode();
    }
}
