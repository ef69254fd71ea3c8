/*
 * A LinearLayout that behaves as one checkable item, such as a list row. After inflation it walks
 * its whole child tree and records every view that implements Checkable, including nested ones.
 * Its own checked flag is then pushed to those views on setChecked and toggle.
 */
package mobi.renrodor.appbackup;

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
     * Filled only in onFinishInflate, so Checkable views added to the layout after inflation are
     * not tracked and never follow its state.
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

        // Children exist only once inflation is done, so the collection happens here rather than
        // in the constructors.
        for (int i = 0, len = getChildCount(); i < len; i++)
            collectCheckables(getChildAt(i));
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        for (Checkable checkable : checkables) {
            checkable.setChecked(this.checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Each child is flipped rather than set to the new value, so a child whose state already
        // differed from the layout stays inverted after the toggle.
        checked = !checked;
        for (Checkable checkable : checkables) {
            checkable.toggle();
        }
    }

    /**
     * Depth-first walk: a view that is both Checkable and a ViewGroup is recorded and its
     * descendants are searched too.
     */
    private void collectCheckables(View view) {
        if (view instanceof Checkable) {
            checkables.add((Checkable) view);
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0, len = viewGroup.getChildCount(); i < len; i++)
                collectCheckables(viewGroup.getChildAt(i));
        }
    }
}
