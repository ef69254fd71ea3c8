package mobi.renrodor.appbackup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A bar of the used share of a storage, with its free and total size. Its layout holds a
 * horizontal ProgressBar and a TextView.
 */
public class StorageStatusBar extends LinearLayout {
    private ProgressBar bar;
    private TextView label;

    public StorageStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bar = (ProgressBar) getChildAt(0);
        label = (TextView) getChildAt(1);
    }

    public void setUsage(long total, long available) {
        bar.setMax(100);
        bar.setProgress(total > 0 ? (int) ((total - available) * 100 / total) : 0);
    }

    public void setLabels(String total, String available) {
        label.setText(getContext().getString(R.string.storage_free, available, total));
    }
}
