/*
 * Routes each rating-bar change: whole ratings of 4 or more go to onHighRating, and lower ones
 * open the feedback dialog. A ResetRatingRunnable is then posted one second later and the callback
 * notified. Any exception skips the remaining steps silently.
 */
package mobi.renrodor.rateuslib;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final RatingDialogBase ratingDialogBase;

    RatingChangeListener(RatingDialogBase ratingDialogBase) {
        this.ratingDialogBase = ratingDialogBase;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float value, boolean fromUser) {
        // Truncates toward zero, so 3.5 counts as 3 and goes to feedback.
        int rating = (int) value;
        try {
            if (rating >= 4) {
                ratingDialogBase.onHighRating();
            } else {
                ratingDialogBase.showFeedbackDialog(rating);
            }


            ratingDialogBase.ratingBar.postDelayed(new ResetRatingRunnable(this), 1000L);

            if (ratingDialogBase.callback != null) {
                ratingDialogBase.callback.onRating();
            }
        } catch (Exception ignored) {
        }
    }
}
