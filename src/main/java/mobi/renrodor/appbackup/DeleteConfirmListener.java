/*
 * Runs when the delete confirmation dialog is accepted. It collects each checked row of the
 * activity's list view whose position is still inside apkList and passes these position and entry
 * pairs to one ApkDeleteTask. It then starts that task on the shared application executor and
 * unchecks all rows.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;
import android.util.Log;
import android.util.SparseBooleanArray;

import ars.apk.SmartConverterapk.MyApplication;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ApkScannerActivity activity;

    DeleteConfirmListener(ApkScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApkDeleteTask deleteTask = new ApkDeleteTask(activity, activity);
        SparseBooleanArray checked = activity.apkListView.getCheckedItemPositions();
        // The array can also hold positions that were unchecked again, with value false, so only
        // true values are added.
        for (int i = 0; i < checked.size(); i++) {
            int position = checked.keyAt(i);
            if (checked.valueAt(i)) {

                // Keys come in ascending order, so at the first checked position past the end of
                // apkList the state is logged and the loop stops; positions before it stay in the
                // task.
                if(position >= activity.apkList.size()){
                    Log.d(ApkScannerActivity.TAG,  "##################################deleteSelectedAPKFiles ERROR position:"+ position
                            +",mApkList.size():"+activity.apkList.size());
                    Log.d(ApkScannerActivity.TAG,  "##################################deleteSelectedAPKFiles ERROR mApkList:" + activity.apkList );
                    Log.d(ApkScannerActivity.TAG,  "##################################deleteSelectedAPKFiles ERROR mApkListView:" + activity.apkListView );
                    Log.d(ApkScannerActivity.TAG,  "##################################deleteSelectedAPKFiles ERROR checkedItemPositions:" + checked );
                    break;
                }
                ApkEntry entry = activity.apkList.get(position);
                if(entry != null){
                    deleteTask.addEntry(position, entry);
                }


            }
        }
        // The task is started even when no entry was added.
        deleteTask.executeOnExecutor(MyApplication.getExecutor());
        activity.setAllChecked(false);
    }
}
