/*
 * Sends popup-related analytics events to Firebase Analytics through one private helper that
 * checks the value range and then sends the event with a single integer parameter.
 */
package mobi.renrodor.advertise.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AdAnalytics {

    public static void logStaticPopupShow(Context context) {
        // Both public methods pass 1, which lies inside the accepted range.
        logEvent(context, "ad_static_popwindow", 1);
    }

    public static void logPopupClick(Context context) {
        logEvent(context, "btn_ad_popwindow_click", 1);
    }


    /**
     * @param event String name of event
     * @param val value of event, between 1 and one day in seconds
     */
    private static void logEvent(Context context, String event, int val) {

        FirebaseAnalytics fba = FirebaseAnalytics.getInstance(context);

        // Accepts only 1 to 86,400, one day in seconds; 0, negatives or 86,401 are dropped without
        // any log line.
        if (fba == null || val <=0 || val >24*3600){
            return;
        }
        Bundle bundle = new Bundle();
        // Each event carries one int under the key value.
        bundle.putInt("value", val);
        Log.d("firebase analysis", event + val);
        fba.logEvent(event, bundle);
    }

}
