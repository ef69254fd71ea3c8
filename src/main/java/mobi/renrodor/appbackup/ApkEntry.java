package mobi.renrodor.appbackup;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

/**
 * One APK file the finder found: its package record, label and, once loaded, its icon.
 */
class ApkEntry {
    final ApkScannerActivity activity;
    PackageInfo packageInfo;
    String label;
    Drawable icon;

    ApkEntry(ApkScannerActivity activity) {
        this.activity = activity;
    }
}
