/*
 * Centered dialog that shows scan progress as a bar, a "done / max" count and a percentage, with
 * an action button kept disabled until enableAction. Views are looked up in onCreate, so setMax
 * and addProgress only work once the dialog has been shown. enableAction wires the button to
 * ConfirmClickListener, which on first press reveals detailLayout and hands over to
 * FinishClickListener.
 */
package mobi.renrodor.appbackup.path;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ars.apk.SmartConverterapk.R;
import mobi.renrodor.common.app.AppUtils2;

public class ScanProgressDialog extends Dialog {

    private TextView percentText;
    private ProgressBar progressBar;
    private TextView countText;
    /**
     * Package-visible so the click listeners can relabel and rewire it.
     */
    TextView actionButton;

    private int progress = 0;
    private int max = 0;
    Context context;
    LinearLayout detailLayout;

    public ScanProgressDialog(Activity activity) {
        super(activity);
        context = activity;
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scan_progress_dialog);

        detailLayout = (LinearLayout)findViewById(R.id.detail_layout);
        detailLayout.setVisibility(View.GONE);

        progressBar = (ProgressBar)findViewById(R.id.progress_bar);
        progressBar.setProgress(0);

        percentText = (TextView)findViewById(R.id.percent_text);
        countText = (TextView)findViewById(R.id.total_count_text);

        actionButton = (TextView)findViewById(R.id.confirm_text);
        actionButton.setEnabled(false);

        Window window = getWindow();
        if(window != null){
            Resources resources = context.getResources();
            // The dialog spans the screen width minus 40 dp.
            int width = resources.getDisplayMetrics().widthPixels - AppUtils2.dpToPx(40);

            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(R.drawable.white_corner_8);
            window.setGravity(Gravity.CENTER);
        }
    }

    public void setMax(int max) {
        this.max = max;
        progressBar.setMax(max);
    }

    /**
     * Each delta is added to progress; the total is not clamped to max.
     */
    public void addProgress(int delta){
        progress += delta;
        updateViews();
    }

    private void updateViews(){
        progressBar.setProgress(progress);
        countText.setText(progress +" / "+ max);
        // Float division, then truncation: 3 of 8 gives 37%.
        int percent = (int)((float)progress / (float)max * 100);
        percentText.setText(percent+"%");
    }

    public void enableAction(){
        actionButton.setEnabled(true);
        actionButton.setOnClickListener(new ConfirmClickListener(this));
    }

}
