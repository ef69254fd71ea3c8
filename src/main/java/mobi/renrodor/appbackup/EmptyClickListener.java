/*
 * Dialog button listener that does nothing, so the button only dismisses the dialog.
 */
package mobi.renrodor.appbackup;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
