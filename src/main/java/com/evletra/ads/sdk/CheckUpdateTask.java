/*
 * Runs a version check off the main thread while a cancelable progress dialog is shown, then
 * reports the result to a CheckerEventListener. onPreExecute shows the dialog. doInBackground
 * calls checkUpdateWithdata and turns needUpdate into 1 or 0. onPostExecute dismisses the dialog
 * and calls either hasUpdate with the result's js field or noUpdateNotification.
 */
package com.evletra.ads.sdk;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

public class CheckUpdateTask extends AsyncTask<String, Integer, Integer> {

    private ProgressDialog mProgressDialog;

    private Context mContext = null;

    CheckUpdateTask mCheckUpdateTask;

    private VersionChecker mVersionChecker = null;
    private CheckerEventListener listener = null;

    private CheckerResult mResult = null;
    private DialogInterface.OnCancelListener cancelListener;

    private String dialogTitle;
    private String dialogContent;

    public CheckUpdateTask(Context context, CheckerEventListener listener, String dialogTitle,
                           String descriptionText) {
        mContext = context;
        mVersionChecker = new VersionChecker(mContext, listener, false);
        this.listener = listener;
        mCheckUpdateTask = this;

        // The dialog's cancel callback receives this task.
        cancelListener = new CancelListener(this);
        this.dialogTitle = dialogTitle;
        this.dialogContent = descriptionText;
    }

    // Do Before Process ..
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is indeterminate and cancelable, and cancelListener handles a cancel.
        mProgressDialog = ProgressDialog.show(mContext, dialogTitle, dialogContent, true, true,
                cancelListener);

    }

    // Do Process ..
    @Override
    protected Integer doInBackground(String... args) {
        // mResult is written on the worker thread and read in onPostExecute. AsyncTask runs the
        // two in that order.
        mResult = mVersionChecker.checkUpdateWithdata();

        if (mResult.needUpdate) {
            return 1;
        } else {
            return 0;
        }
    }

    // Do After Process ..
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        mProgressDialog.dismiss();

        // The Integer result is unboxed for the comparison, and only 1 leads to hasUpdate.
        if (result == 1) {
            listener.hasUpdate(mResult.js);
        } else {
            listener.noUpdateNotification();
        }
    }
}
