/*
 * A LinearLayout that acts as one Checkable for a whole row: after inflation it gathers every
 * Checkable view nested inside it, and its own setChecked and toggle are passed on to each of
 * them, so nested checkboxes follow the row's checked state.
 */
package mobi.elrora.wifitransfer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private boolean checked;

    /**
     * Filled once in onFinishInflate, so views added after inflation are not in it and are not
     * driven by setChecked or toggle.
     */
    private List<Checkable> checkables;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public CheckableLinearLayout(Context context) {
        super(context);
        init(null);
    }

    protected void init(AttributeSet attrs) {
        checked = false;
        checkables = new ArrayList<Checkable>();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The walk starts from the children, not from this view, so the layout itself is never put
        // into checkables even though it is Checkable.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            collectCheckables(getChildAt(i));
        }
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        for (Checkable c : checkables) {
            c.setChecked(this.checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        checked = !checked;
        // Each child flips its own state instead of being set to the new value, so a child that
        // was already out of step with the row stays out of step.
        for (Checkable c : checkables) {
            c.toggle();
        }
    }

    // Recursively gathers every Checkable view in the hierarchy below v.
    private void collectCheckables(View v) {
        if (v instanceof Checkable) {
            checkables.add((Checkable) v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            final int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                collectCheckables(viewGroup.getChildAt(i));
            }
        }
    }

}
