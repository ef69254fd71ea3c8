/*
 * Forwards each comment edit to the dialog's updateCounter.
 */
package mobi.renrodor.rateuslib;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the character counter in step with the comment.
 */
class CommentWatcher implements TextWatcher {
    final RatingDialogBase ratingDialogBase;

    CommentWatcher(RatingDialogBase ratingDialogBase) {
        this.ratingDialogBase = ratingDialogBase;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the after-change hook acts, once per edit, when the new text is already in place;
        // the other two hooks are required by TextWatcher and stay empty.
        ratingDialogBase.updateCounter();
    }
}
