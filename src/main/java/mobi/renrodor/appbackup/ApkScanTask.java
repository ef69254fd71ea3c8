/*
 * Walks every storage volume reported by StorageProvider on a background thread, looking for .apk
 * files down to depth 8 and skipping the rootPath tree and any directory named ".~". Every file
 * path is posted to the activity's handler as message 65538, and every readable APK as an ApkEntry
 * in message 65537, so the activity's list is filled on the UI thread. Directories with more than
 * 100 entries are set aside in pendingDirs during the first pass and scanned after all volumes,
 * this time without the size check. The progress view is shown before the scan. When the scan
 * finishes or is cancelled, it is hidden and the cancel menu item is disabled.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.elrora.common.storage.StorageProvider;
import mobi.elrora.common.storage.StorageVolume;

class ApkScanTask extends AsyncTask {
    final ApkScannerActivity activity;
    private String rootPath;
    private List<PendingDir> pendingDirs;
    private Context context;

    public ApkScanTask(ApkScannerActivity activity, Context context, String rootPath) {
        this.activity = activity;
        this.context = context;
        this.pendingDirs = new ArrayList<PendingDir>();
        this.rootPath = rootPath;
    }

    @Override
    protected void onPreExecute() {
        activity.progressView.setVisibility(View.VISIBLE);
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Minimum priority, together with the 1 ms sleep after each entry, keeps the walk from
        // competing with the UI thread.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        List<StorageVolume> volumes = StorageProvider.getInstance(context).getVolumes();
        if (volumes != null) {
            for (StorageVolume vol : volumes) {
                File rootDirectory = new File(vol.getMountPoint());
                scanDirectory(rootDirectory, 1, true);
            }

            // Directories skipped for having too many files are scanned last
            Iterator<PendingDir> pending = pendingDirs.iterator();
            // Passing false keeps a deferred directory from being deferred again, and its
            // subdirectories inherit the false flag through recursion.
            while (pending.hasNext()) {
                PendingDir entry = pending.next();
                scanDirectory(entry.directory, entry.level, false);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        hideProgress();
        super.onPostExecute(result);
    }

    /**
     * Does not call super, so the platform default that forwards to onCancelled() is not reached
     * by this path and hideProgress is not run twice.
     */
    @Override
    protected void onCancelled(Object result) {
        hideProgress();
    }

    @Override
    protected void onCancelled() {
        hideProgress();
        super.onCancelled();
    }

    private void hideProgress() {
        activity.progressView.setVisibility(View.GONE);
        if (activity.cancelMenuItem != null) {
            activity.cancelMenuItem.setEnabled(false);
        }
    }

    /**
     * A volume root is level 1 and each recursion adds one, so a directory seven levels below a
     * root (level 8) is still listed, but its subdirectories are not.
     */
    private void scanDirectory(File directory, int level, boolean checkFilesCount) {

        if (level > 8 ) {
            return;
        }
        if (isCancelled()) {
            return;
        }
        // Because trailing separators are normalised, the rootPath tree is skipped whether or not
        // either path ends in a slash.
        if (isSameDirectory(directory.getAbsolutePath(), rootPath)
                || (!directory.exists())){
            return;
        }

        File[] files = directory.listFiles();
        // listFiles gives null for a directory that cannot be read, which is skipped without any
        // message.
        if (files == null) {
            return;
        }
        final int DIR_FILES_THRESHOLD = 100;
        // For example, a directory with 101 entries at level 3 is recorded with level 3 and left
        // for later, while one with exactly 100 is scanned now.
        if (checkFilesCount && files.length > DIR_FILES_THRESHOLD) {
            PendingDir pendingDir = new PendingDir(this);
            pendingDir.directory = directory;
            pendingDir.level = level;
            pendingDirs.add(pendingDir);
            return;
        }
        // Files are handled before subdirectories, so a directory's own APKs are posted before
        // those of its children.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];

            if (!file.isDirectory()) {
                String path = file.getAbsolutePath();
                // Every non-directory file is posted for progress, not only APKs.
                Message msg = activity.handler.obtainMessage(65538);
                msg.obj = path;
                msg.sendToTarget();

                if (path.toLowerCase().endsWith(".apk")) {
                    // getPackageArchiveInfo returns null for an archive it cannot parse; the
                    // resulting exception, like any other, is swallowed so one bad file does not
                    // end the scan.
                    try {
                        PackageInfo info = activity.packageManager.getPackageArchiveInfo(file.getPath(), 0);
                        // Pointing sourceDir and publicSourceDir at the archive lets the package
                        // manager read the label, and later the icon, from this file; the adapter
                        // also shows sourceDir as the path.
                        info.applicationInfo.sourceDir = path;
                        info.applicationInfo.publicSourceDir = path;
                        ApkEntry entry = new ApkEntry(activity);
                        entry.packageInfo = info;
                        entry.label = activity.packageManager.getApplicationLabel(info.applicationInfo).toString().trim();
                        msg = activity.handler.obtainMessage(65537);
                        msg.obj = entry;
                        msg.sendToTarget();
                    } catch (Throwable th) {
                    }
                }
            }
            // Cancellation is checked after each entry, so a cancel takes effect within one file
            // or one subtree.
            if (isCancelled()) {
                return;
            }
            yieldThread();
        }

        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file.isDirectory()) {
                if(file.getName().equals(".~")){
                    continue;
                }
                scanDirectory(file, level + 1, checkFilesCount);
            }

            if (isCancelled()) {
                return;
            }
            yieldThread();
        }
    }

    /**
     * For example, "/sdcard" and "/sdcard/" both become "/sdcard/" and compare equal; the strings
     * are compared exactly, with no case folding or link resolution.
     */
    private boolean isSameDirectory(String d1, String d2){
        if(!d1.endsWith(File.separator)) {
            d1 += File.separator;
        }
        if(!d2.endsWith(File.separator)) {
            d2 += File.separator;
        }
        return d1.equals(d2);
    }

    private void yieldThread() {
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
        }
    }
}
