/*
 * Records the outcome of billing setup on the settings activity. billingReady becomes true only
 * for a successful result, and any other result resets it to false.
 */
package mobi.renrodor.appbackup;

import android.util.Log;

import mobi.renrodor.billing.IabResult;
import mobi.renrodor.billing.PurchaseFinishedListener;

class IapStatusListener implements PurchaseFinishedListener {
    final SettingActivity activity;

    IapStatusListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(IabResult result) {
        if (result.isSuccess()) {
            Log.d("IAP", "iap enabled");
            this.activity.billingReady = true;
            return;
        }
        Log.d("IAP", "iap not enabled");
        this.activity.billingReady = false;
    }
}
