package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for Fabric, which starts crash-reporting kits such as Crashlytics: it logs the kits.
 */
public class Fabric {
    public static void with(Context context, Object... kits) {
        Log.d("Fabric", "with " + Arrays.toString(kits));
    }
}
