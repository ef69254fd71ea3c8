/*
 * Deletes a chosen set of APK files in the background while a horizontal progress dialog counts
 * them off. Each successful deletion is reported to ApkScannerActivity through its handler.
 * Callers must register entries with addEntry before execute, because onPreExecute sizes the
 * dialog from the entry count. doInBackground walks the entries in key order, deletes each entry's
 * source file, advances progress once per file and counts failures. Completion and both cancel
 * paths end in dismissAndToast, which closes the dialog and shows a failure toast when any delete
 * failed.
 */
package mobi.renrodor.appbackup;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Message;
import android.util.SparseArray;
import android.widget.Toast;

import java.io.File;

import ars.apk.SmartConverterapk.R;

class ApkDeleteTask extends AsyncTask<Void,Integer,Integer> {

    final ApkScannerActivity scannerActivity;
    private Context context;

    private ProgressDialog progressDialog = null;
    private int failCount;
    /**
     * Keyed by the position passed to addEntry, so that key can travel back to the activity with
     * the deleted entry.
     */
    private SparseArray<ApkEntry>  apkEntries = new SparseArray<ApkEntry>();

    public ApkDeleteTask(ApkScannerActivity activity, Context c){
        scannerActivity = activity;
        context = c;
    }

    public void addEntry(int position, ApkEntry entry){
        apkEntries.append(position, entry);
    }

    @Override
    protected void onPreExecute(){
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(true);
        progressDialog.setMax(apkEntries.size());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        // Canceling the dialog is wired to DeleteCancelListener, which is given this task.
        progressDialog.setOnCancelListener(new DeleteCancelListener(this));
    }

    @Override
    protected Integer doInBackground(Void... v) {
        failCount = 0;
        // isCancelled is checked before each file, so a cancel takes effect once the file in
        // progress is done.
        for(int i=0; i<apkEntries.size() && !isCancelled(); i++){
            int position = apkEntries.keyAt(i);
            ApkEntry entry = apkEntries.valueAt(i);
            ApplicationInfo applicationInfo = entry.packageInfo.applicationInfo;
            File sourceFile = new File(applicationInfo.sourceDir);
            boolean deleted = sourceFile.delete();
            // The argument is not read; onProgressUpdate always advances the bar by one.
            this.publishProgress(1);
            if(deleted){
                // Tells the activity that this APK was deleted
                Message message = scannerActivity.handler.obtainMessage(ApkScannerActivity.APK_DELETED_FROM_SDCARD);
                message.obj =entry;
                // arg1 carries the key the entry was added under.
                message.arg1 = position;
                message.sendToTarget();
            }else{
                failCount++;
            }
        }
        return failCount;
    }

    protected void onProgressUpdate(Integer... values) {
        if(progressDialog != null){
            progressDialog.incrementProgressBy(1);
        }
    }

    protected void onPostExecute(Integer result) {
        dismissAndToast(result);
        super.onPostExecute(result);
    }

    protected void onCancelled(Integer result) {
        dismissAndToast(result);
    }

    @Override
    protected void onCancelled() {
        // failCount holds the failures counted before the loop stopped.
        dismissAndToast(failCount);
        super.onCancelled();
    }

    private void dismissAndToast(Integer result) {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        // One generic message is shown, not the number of failures.
        if(result > 0){
            Toast.makeText(context, R.string.delete_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
