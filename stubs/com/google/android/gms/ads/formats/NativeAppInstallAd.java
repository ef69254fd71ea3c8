package com.google.android.gms.ads.formats;

/**
 * Stand-in for the AdMob SDK: a loaded native app-install ad, with its headline, body and call to
 * action. The stand-in never loads one.
 */
public abstract class NativeAppInstallAd {
    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    /**
     * Told when a native app-install ad has loaded.
     */
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
