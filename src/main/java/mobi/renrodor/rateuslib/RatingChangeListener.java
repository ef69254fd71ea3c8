package mobi.renrodor.rateuslib;

import android.widget.RatingBar;

/**
 * Sends 4 and above to onHighRating and 0 to 3 to the comment dialog.
 */
class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final RatingDialogBase ratingDialogBase;

    RatingChangeListener(RatingDialogBase ratingDialogBase1) {
        this.ratingDialogBase = ratingDialogBase1;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean hasData) {
        // Truncates the rating, so 3.5 counts as 3 and leads to feedback.
        int rating = (int) v;
        try {
            if (rating >= 4) {
                ratingDialogBase.onHighRating();
            } else {
                ratingDialogBase.showFeedbackDialog(rating);
            }


            RatingBar bar = ratingDialogBase.ratingBar;
            // If anything above throws, this reset and the callback are both skipped.
            bar.postDelayed(new ResetRatingRunnable(this), 1000L);

            if (ratingDialogBase.callback != null) {
                ratingDialogBase.callback.onRating();
            }
        } catch (Exception ignored) {
        }
    }
}
