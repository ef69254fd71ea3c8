/*
 * Backs up one or more packages to destDir in the background while a ScanProgressDialog shows
 * progress. onPreExecute runs on the UI thread: it collects the packages' files and sets the
 * dialog's maximum to their count. doInBackground exports the files with a BackupProgressCallback.
 * onPostExecute calls AppUtils.deleteFilesOutside with the package names and destDir. The finish
 * and cancel paths both end in notifyFinished, which enables the dialog's action and informs the
 * listener.
 */
package mobi.renrodor.appbackup;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.renrodor.appbackup.path.ScanProgressDialog;
import mobi.renrodor.common.app.AppUtils;

public class BackupTask extends AsyncTask<Void, Integer, Void> {


    Activity activity;
    ScanProgressDialog progressDialog = null;
    private String destDir;
    private BackupListener listener = null;
    private List<String> packageNames = new ArrayList<String>();
    private List<File> files;
    private boolean withData = false;

    private boolean cancelable = false;

    public BackupTask(Activity activity, String packageName, String destDir, boolean withData,
            boolean cancelable) {
        this.activity = activity;
        this.destDir = destDir;
        packageNames.clear();
        packageNames.add(packageName);
        this.withData = withData;
        this.cancelable = cancelable;
        progressDialog = null;
    }

    /**
     * This constructor leaves withData false and copies the given names one by one.
     */
    public BackupTask(Activity activity, List<String> packageName, String destDir,
            boolean cancelable) {
        this.activity = activity;
        this.destDir = destDir;
        packageNames.clear();

        this.cancelable = cancelable;
        for (int i = 0; i < packageName.size(); i++) {
            packageNames.add(packageName.get(i));
        }
    }

    public BackupTask(Activity activity, String packageName, String destDir, boolean cancelable) {
        this(activity, packageName, destDir, false, cancelable);
    }

    public void setListener(BackupListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // files is filled here, before doInBackground runs, so the background step only reads it.
        files = AppUtils.collectFiles(packageNames);
        progressDialog = new ScanProgressDialog(activity);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The number of collected files becomes the progress range; an empty list gives a maximum
        // of 0.
        progressDialog.setMax(files.size());
    }


    @Override
    protected Void doInBackground(Void... params) {
        return backupApps(params);
    }

    protected Void backupApps(Void... params) {
        AppUtils.exportFiles(activity, files, destDir,
                new BackupProgressCallback(this),
                ContextUtils.getDefaultIcon(activity),
                withData);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        finishBackup(result);
    }

    protected void finishBackup(Void result) {
        // AsyncTask calls onPostExecute only after a finish that was not cancelled, so a cancelled
        // task skips this cleanup.
        AppUtils.deleteFilesOutside(packageNames, destDir);
        notifyFinished();
    }

    @Override
    protected void onCancelled(Void aVoid) {

        handleCancel(aVoid);
    }

    protected void handleCancel(Void result) {
        notifyFinished();

        // The dialog is dismissed only if it is still showing, and the reference is dropped in
        // either case.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        super.onCancelled(result);
    }

    /**
     * After a normal finish the dialog is not dismissed here; enableAction is called on it
     * instead. The listener is told only if one was set.
     */
    private void notifyFinished() {
        if (progressDialog != null) {
            progressDialog.enableAction();
        }
        if (listener != null) {
            listener.onBackupFinished();
        }
    }

    /**
     * The no-argument cancel callback also notifies, but it does not dismiss the dialog.
     */
    @Override
    protected void onCancelled() {
        notifyFinished();
        super.onCancelled();
    }
}
