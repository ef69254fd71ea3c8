/*
 * First press of the scan dialog's action button. It relabels the button as finish, reveals the
 * detail section and replaces itself with FinishClickListener, so the next press closes the
 * dialog.
 */
package mobi.renrodor.appbackup.path;

import android.view.View;

import ars.apk.SmartConverterapk.R;

class ConfirmClickListener implements View.OnClickListener {
    final ScanProgressDialog dialog;

    ConfirmClickListener(ScanProgressDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.actionButton.setText(dialog.context.getString(R.string.finish_text));
        dialog.detailLayout.setVisibility(View.VISIBLE);
        dialog.actionButton.setOnClickListener(new FinishClickListener(this));
    }
}
