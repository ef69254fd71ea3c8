package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AdMob SDK : its start, which only logs.
 */
public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.d("MobileAds", "initialize " + appId);
    }
}
