package com.google.android.gms.ads.formats;

/**
 * Stand-in for the AdMob SDK: a loaded native app-install ad, with its headline (b), body (d) and
 * call to action (f). The stand-in never loads one.
 */
public abstract class h {
    public abstract CharSequence b();

    public abstract CharSequence d();

    public abstract CharSequence f();
}
