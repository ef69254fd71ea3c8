package mobi.renrodor.appbackup;

import android.content.DialogInterface;

import ars.apk.SmartConverterapk.MyApplication;

/**
 * Dialog confirm handler that starts archiving on the shared application executor.
 */
class ArchivedLayoutClickListener implements DialogInterface.OnClickListener {
    final ArchivedLayout layout;

    ArchivedLayoutClickListener(ArchivedLayout layout){
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The selection is read at click time, not when the dialog was built.
        new ArchiveTask(layout, layout.getSelectedItems()).executeOnExecutor(MyApplication.getExecutor(), new Void[0]);
    }
}
