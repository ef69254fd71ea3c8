package mobi.renrodor.rateuslib;

/**
 * Clears the stars after a rating was handled.
 */
class ResetRatingRunnable implements Runnable {
    final RatingChangeListener listener;

    ResetRatingRunnable(RatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.ratingDialogBase.reset();
    }
}
