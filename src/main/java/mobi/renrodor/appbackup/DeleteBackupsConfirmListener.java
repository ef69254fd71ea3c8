/*
 * Starts a DeleteBackupsTask on the shared application executor for whatever items the layout has
 * selected at click time; the clicked button index is not checked.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

import ars.apk.SmartConverterapk.MyApplication;

class DeleteBackupsConfirmListener implements DialogInterface.OnClickListener {
    final ArchivedLayout layout;

    DeleteBackupsConfirmListener(ArchivedLayout layout){
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DeleteBackupsTask(layout, layout.getSelectedItems()).executeOnExecutor(MyApplication.getExecutor());
    }
}
