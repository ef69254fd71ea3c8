package mobi.renrodor.rateuslib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.ResultReceiver;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import java.lang.reflect.Method;

/**
 * Base for a rating prompt that attaches a RatingChangeListener to the given bar. Subclasses
 * decide what a high rating does and what submitted feedback does. For lower ratings it builds a
 * feedback dialog with a read-only copy of the stars, a comment box and a length counter, then
 * requests the soft keyboard. reset clears the bar without firing the listener.
 */
public abstract class RatingDialogBase {
    protected RatingCallback callback;
    protected Activity activity;
    RatingBar ratingBar;
    private Context appContext;
    /**
     * -1 means not yet loaded; updateCounter reloads a color whenever its stored value is zero or
     * negative.
     */
    private int okColor = -1;
    private int overColor = -1;
    /**
     * Kept in a field so reset can reattach the same listener instance.
     */
    protected RatingBar.OnRatingBarChangeListener ratingListener = new RatingChangeListener(this);
    protected EditText commentEdit;
    protected View dialogView;
    protected RatingBar dialogRatingBar;
    protected TextView counter;

    public RatingDialogBase(Activity activity, RatingBar ratingBar) {
        this.activity = activity;
        this.ratingBar = ratingBar;
        // Strings and resources come from the application context, while dialogs are built with
        // the activity.
        appContext = activity.getApplicationContext();

        ratingBar.setOnRatingBarChangeListener(ratingListener);
    }

    protected CharSequence getNegativeLabel() {
        return appContext.getString(R.string.a);
    }

    protected CharSequence getPositiveLabel() {
        return appContext.getString(R.string.d);
    }

    protected CharSequence getTitleText() {
        return appContext.getString(R.string.b);
    }

    protected CharSequence getHintText() {
        // Uses the same string resource as the title by default; subclasses may override either.
        return appContext.getString(R.string.b);
    }

    protected abstract void onHighRating();

    protected abstract void onFeedback(int rating, String userFeedback);

    protected void showFeedbackDialog(final int rating) {
        // Must run first, because it fills dialogView and commentEdit, which the dialog and the
        // keyboard request below use.
        setupView(rating);

        new AlertDialog.Builder(activity)
                .setView(dialogView)
                .setNegativeButton(getNegativeLabel(), null)
                .setPositiveButton(getPositiveLabel(), new FeedbackClickListener(this, rating))
                .show();

        // The keyboard request is posted on the comment field with a 150 ms delay.
        commentEdit.postDelayed(new ShowKeyboardRunnable(this), 150);
    }

    public void showKeyboard(View dialogView) {
        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Tries the hidden showSoftInputUnchecked first, falls back to showSoftInput on failure.
            try {
                @SuppressLint("PrivateApi")
                Method showSoftInputUnchecked = InputMethodManager.class.getMethod("showSoftInputUnchecked", int.class, ResultReceiver.class);
                showSoftInputUnchecked.setAccessible(true);
                showSoftInputUnchecked.invoke(imm, 0, null);
            } catch (Exception e) {
                e.printStackTrace();
                imm.showSoftInput(dialogView, 0);
            }
        }
    }

    protected void setupView(int rating) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated anew on every call, so each feedback dialog gets its own views and the fields
        // point at the latest dialog.
        dialogView = inflater.inflate(R.layout.a, null);

        commentEdit = dialogView.findViewById(R.id.b);
        dialogRatingBar = dialogView.findViewById(R.id.c);
        counter = dialogView.findViewById(R.id.a);

        TextView titleView = dialogView.findViewById(R.id.d);
        titleView.setText(getTitleText());

        commentEdit.setHint(getHintText());
        dialogRatingBar.setNumStars(5);
        dialogRatingBar.setRating(rating);
        // Indicator mode makes the copied stars display-only.
        dialogRatingBar.setIsIndicator(true);

        // Shows the starting count for the empty box, e.g. "0/1000", and loads the colors.
        updateCounter();

        commentEdit.addTextChangedListener(new CommentWatcher(this));

        updateCounter();
    }

    protected void updateCounter() {
        // Counts trimmed text, so leading and trailing spaces don't count. Text over 1000
        // characters only turns the counter overColor and is not cut.
        int length = commentEdit.getText().toString().trim().length();
        counter.setText(length + "/" + "1000");
        if (okColor <= 0) okColor = appContext.getResources().getColor(R.color.a);
        if (overColor <= 0) overColor = appContext.getResources().getColor(R.color.b);
        counter.setTextColor(length <= 1000 ? okColor : overColor);
    }

    public void reset() {
        // The listener is detached while the rating is set to 0, so the change never reaches
        // onRatingChanged and opens another dialog.
        ratingBar.setOnRatingBarChangeListener(null);
        ratingBar.setNumStars(5);
        ratingBar.setRating(0);
        ratingBar.setOnRatingBarChangeListener(ratingListener);
    }
}
