/*
 * Runs the scan screen. A click starts a PackageScanTask on the app executor with a new
 * ScanProgress, and the task's events come back through EventBus to onScanProgress on the main
 * thread. The scanning flag and the scanTask reference are the shared state: the flag decides what
 * a click does, and both decide which events are applied. Events arrive only between onStart and
 * onStop, while the fragment is registered. SCAN_COMPLETE fills the result lists, while ERROR and
 * onScanCancelled both go through showStart to reset the button and the bar.
 */
package mobi.renrodor.appbackup.virusScan;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import ars.apk.SmartConverterapk.MyApplication;
import mobi.renrodor.appbackup.R;
import mobi.renrodor.common.app.AppUtils2;

/**
 * The cloud scan screen: a scan button, the progress with its percent, and at the end the flagged
 * apps and setting warnings, or a success view. Pressing the button during a scan asks to stop it.
 */
public class FragTlScan extends Fragment implements View.OnClickListener, ItemListener {
    Context context;
    PackageScanTask scanTask;
    /**
     * True from the start of a scan until SCAN_COMPLETE, ERROR or onScanCancelled; while it is
     * true, a click asks whether to stop instead of starting another scan.
     */
    boolean scanning;
    View resultLayout;
    ListView resultList;
    View successView;
    View scanButton;

    private AnimatingProgressBar progressBar;
    private TextView statusText;
    private LinearLayout warningList;
    private ScanResultAdapter adapter;
    /**
     * Null until the first scan starts, and cancelled whenever a scan ends.
     */
    private ObjectAnimator buttonSlide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View root = inflater.inflate(R.layout.tlant_fragment_scan, container, false);
        scanButton = root.findViewById(R.id.scan_button);
        progressBar = (AnimatingProgressBar) root.findViewById(R.id.scan_progress);
        statusText = (TextView) root.findViewById(R.id.scan_status);
        resultLayout = root.findViewById(R.id.scan_result_layout);
        warningList = (LinearLayout) root.findViewById(R.id.scan_warning_list);
        resultList = (ListView) root.findViewById(R.id.scan_result_list);
        successView = root.findViewById(R.id.scan_success);

        // Starts empty and is filled only on SCAN_COMPLETE; the fragment is its listener, so row
        // action presses reach onItemAction.
        adapter = new ScanResultAdapter(context, new ArrayList<ScanItem>());
        adapter.setReadOnly(false);
        adapter.setListener(this);
        resultList.setAdapter(adapter);
        scanButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        // During a scan the dialog only asks; its negative button has no listener, so the scan
        // goes on.
        if (scanning) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.scan_cancel_question)
                    .setPositiveButton(R.string.scan_stop, new ScanCancelListener(this))
                    .setNegativeButton(R.string.scan_continue, null)
                    .show();
            return;
        }
        scanning = true;
        // onScanProgress applies only events that are this task's progress object, so once a new
        // scan starts, events from the previous task are dropped.
        scanTask = new PackageScanTask(context, new ScanProgress(), new com.lorlebex.sdk.a.b_2(context));
        resultLayout.setVisibility(View.GONE);
        progressBar.setProgress(0);
        statusText.setText(getString(R.string.scan_checking, 0));
        ((Button) scanButton).setText(R.string.scan_stop);
        // Moves the button up 174 dp, converted to pixels for the screen density, over 500 ms.
        buttonSlide = ObjectAnimator.ofFloat(scanButton, "translationY", 0f, -AppUtils2.dpToPx(174));
        buttonSlide.setDuration(500).start();
        MyApplication.getExecutor().execute(scanTask);
    }

    /**
     * The events of this screen's current scan; a stopped scan's late events are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanProgress(ScanProgress p) {
        // Drops events that arrive when no scan runs, such as late ones after a cancel or an
        // error, and events from a task other than the current one.
        if (!scanning || p != scanTask.progress) return;
        switch (p.getStage()) {
            case SCAN_COMPLETE:
                scanning = false;
                statusText.setText(R.string.scan_complete);
                ((Button) scanButton).setText(R.string.scan_start);
                List<ScanItem> items = p.getItems();
                List<ScanWarning> warnings = p.getWarnings();
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                warningList.removeAllViews();
                for (ScanWarning warning : warnings) {
                    View row = LayoutInflater.from(context).inflate(R.layout.tlant_fragment_applist_item, warningList, false);
                    ((ImageView) row.findViewById(R.id.imageview_s0_icon)).setImageResource(warning.getIconRes());
                    ((TextView) row.findViewById(R.id.textview_s0_title)).setText(warning.getTitle());
                    ((TextView) row.findViewById(R.id.textview_s0_desc)).setText(warning.getDetails());
                    row.findViewById(R.id.textview_s0_category).setVisibility(View.GONE);
                    row.findViewById(R.id.textview_actionbtn).setVisibility(View.GONE);
                    warningList.addView(row);
                }
                // Stops the slide before the result views change; ScanViewUpdater is told whether
                // anything was found, flagged apps or warnings.
                buttonSlide.cancel();
                new ScanViewUpdater(this, !items.isEmpty() || !warnings.isEmpty()).run();
                break;
            case ERROR:
                showStart(R.string.scan_error);
                break;
            // Every other stage (BEGIN, the GEN stages, SCAN_ONE and CANCEL) only moves the bar;
            // SCAN_ONE shows the cloud text and the rest show the checking text, each with the
            // percent.
            default:
                progressBar.setProgress(p.getPercent());
                boolean cloud = p.getStage() == ScanStage.SCAN_ONE;
                statusText.setText(getString(cloud ? R.string.scan_cloud : R.string.scan_checking, p.getPercent()));
        }
    }

    /**
     * Called when the cancel dialog stops the scan.
     */
    void onScanCancelled() {
        showStart(R.string.scan_cancelled);
    }

    /**
     * Back to the start: the button in its place, the progress empty and the status told.
     */
    private void showStart(int status) {
        // Clearing the flag first makes onScanProgress ignore any event the stopped task still
        // posts.
        scanning = false;
        progressBar.setProgress(0);
        statusText.setText(status);
        ((Button) scanButton).setText(R.string.scan_start);
        buttonSlide.cancel();
        // Cancelling the animator leaves the button where it stopped, so it is set back to zero
        // here.
        scanButton.setTranslationY(0f);
    }

    @Override
    public void onItemAction(int position, com.lorlebex.sdk.b.b_2 scanInfo) {
        // Starts an uninstall for the row's scan info value a(); the result list is not changed
        // here.
        AppUtils2.uninstallPackage(context, scanInfo.a());
    }
}
