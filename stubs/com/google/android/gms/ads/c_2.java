package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.e;
import com.google.android.gms.ads.formats.i;

/**
 * Stand-in for the AdMob SDK: the builder of a native ad loader for one ad unit.
 */
public class c_2 {
    private a_2 listener;

    public c_2(Context context, String adUnitId) {
    }

    public c_2 a(i appInstallListener) {
        return this;
    }

    public c_2 a(e options) {
        return this;
    }

    public c_2 a(a_2 listener) {
        this.listener = listener;
        return this;
    }

    public AdLoader a() {
        return new AdLoader(listener);
    }
}
