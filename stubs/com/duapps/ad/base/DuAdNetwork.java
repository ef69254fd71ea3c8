package com.duapps.ad.base;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the DU Ad SDK: its start with the app's placement configuration, which only logs.
 */
public class DuAdNetwork {
    public static void init(Context context, String config) {
        Log.d("DuAdNetwork", "init " + config);
    }
}
