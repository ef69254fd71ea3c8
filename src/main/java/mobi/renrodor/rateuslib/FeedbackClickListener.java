package mobi.renrodor.rateuslib;

import android.content.DialogInterface;

/**
 * The feedback dialog's send button: hands the rating and the comment on.
 */
class FeedbackClickListener implements DialogInterface.OnClickListener {
    final RatingDialogBase ratingDialogBase;
    final int rating;

    FeedbackClickListener(RatingDialogBase ratingDialogBase, int rating) {
        this.ratingDialogBase = ratingDialogBase;
        this.rating = rating;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ratingDialogBase.onFeedback(rating, ratingDialogBase.commentEdit.getText().toString());
    }
}
