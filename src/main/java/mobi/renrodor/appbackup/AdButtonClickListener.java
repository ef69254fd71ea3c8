/*
 * On each click, creates a new AdLoadMaster for the activity and stores it in the activity's
 * adLoader field, replacing any earlier one. It then asks that loader for an interstitial ad shown
 * in a fresh FullAdView under the "UpperRight" key.
 */
package mobi.renrodor.appbackup;

import android.view.View;

import mobi.renrodor.advertise.AdLoadMaster;
import mobi.renrodor.advertise.common.ads.AdType;
import mobi.renrodor.advertise.view.ad.FullAdView;

class AdButtonClickListener implements View.OnClickListener {

    final NewAppBackupActivity activity;

    AdButtonClickListener(NewAppBackupActivity activity){
        this.activity = activity;
    }
            @Override
            public void onClick(View view) {
                activity.adLoader = new AdLoadMaster(activity, activity);
                activity.adLoader.loadAd("UpperRight",
                        new FullAdView(activity),
                        AdType.INTERSTITIAL);
            }
        }
