/*
 * Full-screen, bottom-aligned dialog that shows backup progress, then a completion animation
 * followed by an ad. The caller shows the dialog, then calls setApps, then addBytes and
 * onItemAdded as each app finishes, and finally showResult. Views exist only after onCreate, so
 * all of these calls must come after it. showResult sets animationDone; from then on either the
 * animation's end or a later ad-load callback places the ad, and adDisplayed keeps that to one
 * placement. Placing the ad starts a chain of size animations through ShrinkAnimationListener and
 * ContentRevealListener that ends in showFinalViews.
 */
package mobi.renrodor.appbackup.backup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.ads.Ad;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ars.apk.SmartConverterapk.R;
import mobi.renrodor.advertise.AdLoadMaster;
import mobi.renrodor.advertise.common.data.AdData;
import mobi.renrodor.advertise.interf.AdCallback;
import mobi.renrodor.advertise.util.AdLogger;
import mobi.renrodor.advertise.view.ad.FullAdView;
import mobi.renrodor.appbackup.AppUtils;
import mobi.renrodor.appbackup.BackupLog;
import mobi.renrodor.billing.AdSettings;
import mobi.renrodor.common.app.AppInfo;
import mobi.elrora.common.storage.StorageUtils;

public class BackupAdDialog extends Dialog implements AdCallback {

    private static String TAG = "BackupAdDialog";

    /**
     * Shared by reference with BackupItemAdapter, so adding here and then notifying the adapter
     * updates the visible list.
     */
    private List<AppInfo> selectedApps = new CopyOnWriteArrayList<AppInfo>();
    private BackupItemAdapter adapter;

    BackupDialogViews views;

    private boolean adDisplayed = false;
    private CloseCallback closeCallback;
    /**
     * Sum of app sizes from setApps; bytesDone grows through addBytes, and both feed the
     * "done/total" text.
     */
    private long totalSize = 0;
    private long bytesDone = 0;
    private List<AppInfo> appList = new ArrayList<AppInfo>();
    private int count = 0;

    /**
     * Set when showResult runs; ad callbacks and the close icon branch on it.
     */
    private boolean animationDone = false;

    private Context context;
    /**
     * Last view delivered by onLoadAdSuccess; null until an ad loads.
     */
    View adView;

    public BackupAdDialog(){
        super(null);
    }

    public BackupAdDialog(Context context){
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        views = new BackupDialogViews(context);
        setContentView(views.root);

        Window window = getWindow();
        if(window != null){
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(true);
            setCancelable(false);
            setCanceledOnTouchOutside(false);

            // Ad loading starts here during onCreate, so it may finish before or after the backup
            // does.
            if(!AdSettings.isAdFree()) {
                AdLoadMaster advertise = new AdLoadMaster(context, this);
                advertise.loadAd("Backup", new FullAdView(context));
            }

            setupList();
        }
    }

    private void setupList(){
        views.icon.setOnClickListener(new BackupCloseListener(this));

        views.list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BackupItemAdapter(context, selectedApps);
        views.list.setAdapter(adapter);
    }

    public void setApps(List<AppInfo> apps){
        loadApps(apps);
    }

    /**
     * Marks the app at position as backed up and refreshes the count and byte text. count becomes
     * position + 1, so it assumes positions arrive in order. A position past the list is ignored,
     * which also keeps appList.size() above zero for the percentage below.
     */
    public void onItemAdded(int position) {
        if(position < appList.size()){
            count = position + 1;
            selectedApps.add(appList.get(position));
            adapter.notifyDataSetChanged();
            views.list.scrollToPosition(selectedApps.size() - 1);

            views.countText.setText(context.getString(R.string.backup_progress_text_1)
                    +" "+ count +" "
                    + context.getString(R.string.backup_progress_text_2) + " "
                    + StorageUtils.formatSize(bytesDone) + "/"
                    + StorageUtils.formatSize(totalSize));

            // Integer division runs before the float conversion: 2 of 3 apps gives 200 / 3 = 66.
            float p = count * 100 / appList.size();
            views.progressBar.setProgress((int)p);
        }
    }

    public void addBytes(long bytes){
        bytesDone += bytes;
    }

    /**
     * Sizes are added to totalSize without resetting it, so a second call adds the new list on
     * top; null entries are skipped.
     */
    private void loadApps(List<AppInfo> apps){
        views.progressBar.setProgress(0);
        appList = apps;
        for(AppInfo app : apps){
            if(app != null){
                totalSize += app.getSize();
            }
        }
    }

    /**
     * A failCount above zero writes a failure line; the completion animation runs in every case.
     */
    public void showResult(int failCount){
        if(failCount > 0){
            String text = context.getString(R.string.backup_fail) + ":" + failCount;
            views.statusText.setText(text);
        }

        showCompleteAnimation();
    }

    private void showCompleteAnimation(){
        // Set before the animation starts, so ad callbacks that arrive while it runs already show
        // the ad.
        animationDone = true;

        views.countText.setText(context.getString(R.string.backup_complete_text) + " : " + count
                + " " + context.getString(R.string.backup_progress_text_2) + " "
                + StorageUtils.formatSize(bytesDone) + "/"
                + StorageUtils.formatSize(totalSize));

        views.summaryText.setText(context.getString(R.string.backup_complete_text) + " : " + count + " items");

        views.progressBar.setProgress(100);
        // Resizes the progress bar from its current size to 70 dp square over 500 ms;
        // AdAnimationListener takes over when it ends.
        SizeAnimation anim = new SizeAnimation(views.progressBar, AppUtils.dpToPx(70), AppUtils.dpToPx(70));
        anim.setDuration(500);
        anim.setAnimationListener(new AdAnimationListener(this));
        views.progressBar.startAnimation(anim);
    }

    /**
     * Before completion the click is handed to closeCallback, if one is set, instead of
     * dismissing; after completion it dismisses.
     */
    final void onCloseClicked(){
        if(isAnimationDone()){
            dismiss();
        }else{
            if(closeCallback != null){
                closeCallback.onClose();
            }
        }
    }

    void showAd(View view){
        AdLogger.log(TAG, "~~~~~~~~~~setAdSuccess~~~~isDisplayAd:" + adDisplayed);
        // adDisplayed keeps the ad to one placement, even though the animation end, the delayed
        // retry and both load callbacks can all call here.
        if(!AdSettings.isAdFree() && !adDisplayed && view != null){
            placeAdView(view);
        }
    }

    private void placeAdView(View view){
        // A ScrollView holds a single direct child, so the old content is removed first.
        views.scrollView.removeAllViews();
        if(view != null){
            // A view can have only one parent, so the ad view is detached from any previous parent
            // before it is added.
            if (view != null && view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            views.scrollView.addView(view);

            Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
            views.scrollView.startAnimation(showAnimation);

            showListAnimation();
            adDisplayed = true;
        }
    }

    private void showListAnimation(){
        // Collapses the app list to zero size over 300 ms; the start of this animation also starts
        // the progress bar's shrink.
        SizeAnimation anim = new SizeAnimation(views.list, 0, 0);
        anim.setAnimationListener(new ShrinkAnimationListener(this));
        anim.setDuration(300);
        views.list.startAnimation(anim);
        views.scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Last step of the animation chain, called from ContentRevealListener.
     */
    final void showFinalViews(){
        views.countText.setVisibility(View.GONE);
        views.statusText.setVisibility(View.GONE);
        views.progressBar.setVisibility(View.GONE);
        views.adContainer.setVisibility(View.VISIBLE);
        views.summaryText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadAdError(String adId, String error) {
        // When a load fails after completion, this falls back to any ad view loaded earlier;
        // showAd drops a null one.
        if(isAnimationDone()){
            showAd(adView);
        }
    }

    @Override
    public void onNativeAdClick(String adId, Ad ad) {

    }

    @Override
    public void onLoadAdSuccess(String adId, View view, AdData adData) {
        // Stored even before completion, so AdAnimationListener can show it when the animation
        // ends.
        adView = view;
        AdLogger.log(TAG, "~~~~~~~~~~~~~~mAdView:" + adView);

        if(isAnimationDone()){
            showAd(view);
        }
    }

    @Override
    protected void onStop() {
        BackupLog.log("backupdialog onstop");

        super.onStop();
    }

    public void setCloseCallback(CloseCallback callback){
        closeCallback = callback;
    }

    public boolean isAnimationDone(){
        return animationDone;
    }

    /**
     * Replays the completion text and animation; animationDone is set again.
     */
    public void refreshProgress() {
        showCompleteAnimation();
    }
}
