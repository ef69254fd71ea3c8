/*
 * Delayed retry that hands the dialog's current ad view to showAd, which ignores a view that is
 * still null.
 */
package mobi.renrodor.appbackup.backup;

class AdShowRunnable implements Runnable {

    final AdAnimationListener listener;

    AdShowRunnable(AdAnimationListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.showAd(listener.dialog.adView);
    }
}
