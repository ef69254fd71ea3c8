package com.google.android.gms.ads.formats;

/**
 * Stand-in for the AdMob SDK: told when a native app-install ad has loaded.
 */
public interface i {
    void onAppInstallAdLoaded(h ad);
}
