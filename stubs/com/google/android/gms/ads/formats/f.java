package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.o;

/**
 * Stand-in for the AdMob SDK: the builder of a native ad's options.
 */
public class f {
    private o videoOptions;

    public f a(o videoOptions) {
        this.videoOptions = videoOptions;
        return this;
    }

    public e a() {
        return new e(videoOptions);
    }
}
