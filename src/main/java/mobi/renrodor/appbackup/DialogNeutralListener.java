package mobi.renrodor.appbackup;

import android.content.DialogInterface;

/**
 * The "don't show again" button of a message dialog; it keeps which message it belongs to.
 */
class DialogNeutralListener implements DialogInterface.OnClickListener {
    final InstalledLayout layout;
    final int messageId;
    final int resultType;
    final String messageType;
    final String actionList;

    DialogNeutralListener(InstalledLayout layout, int messageId, int resultType, String messageType,
            String actionList) {
        this.layout = layout;
        this.messageId = messageId;
        this.resultType = resultType;
        this.messageType = messageType;
        this.actionList = actionList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
