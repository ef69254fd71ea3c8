package mobi.renrodor.rateuslib;

import android.support.v7.app.AlertDialog;

/**
 * Closes the star dialog once a rating is picked.
 */
class DialogDismisser implements RatingCallback {
    final AlertDialog dialog;

    DialogDismisser(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onRating() {
        dialog.dismiss();
    }
}
