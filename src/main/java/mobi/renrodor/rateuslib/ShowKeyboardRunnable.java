package mobi.renrodor.rateuslib;

/**
 * Brings up the keyboard for the comment field.
 */
class ShowKeyboardRunnable implements Runnable {
    final RatingDialogBase ratingDialogBase;

    ShowKeyboardRunnable(RatingDialogBase ratingDialogBase) {
        this.ratingDialogBase = ratingDialogBase;
    }

    @Override
    public void run() {
        ratingDialogBase.showKeyboard(ratingDialogBase.commentEdit);
    }
}
