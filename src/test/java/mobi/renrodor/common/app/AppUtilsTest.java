/*
 * Tests AppUtils on its three jobs: listing installed apps through AppInfoCache, backing up an app
 * into a folder, and moving backup files between folders. setUp marks external storage as mounted
 * and resets the StorageProvider and AppInfoCache singletons by reflection, so each test starts
 * from its own temporary folders. It also loads one default icon that every call receives. Test
 * apps are either built and installed as real APKs or registered with the shadow package manager
 * through installWithoutApk, which points at a path holding no file. A small listener class
 * records the export progress and can report itself as cancelled.
 */
package mobi.renrodor.common.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import mobi.elrora.common.storage.StorageProvider;
import mobi.renrodor.appbackup.ContextUtils;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private static final String ALPHA = "com.example.alpha";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    private Bitmap icon;
    private File apks;

    @Before
    public void setUp() throws Exception {
        // The code under test sees external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Both are built once a process; each test has its own folders.
        for (Class<?> type : new Class<?>[] {StorageProvider.class, AppInfoCache.class}) {
            // The singleton sits in a static field named instance.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            // Because the field is static, set takes null as its target; clearing it makes the
            // next getInstance build a new object.
            instance.set(null, null);
        }
        // This one bitmap is passed to every AppUtils and cache call below.
        icon = ContextUtils.getDefaultIcon(context);
        apks = tmp.newFolder("apks");
    }

    /**
     * Returns the first entry with the given package name, or null if none matches.
     */
    private static AppInfo find(List<AppInfo> list, String pkg) {
        for (AppInfo info : list) {
            if (info.getPackageName().equals(pkg)) return info;
        }
        return null;
    }

    /** An installed app whose APK can't be read, as on a real phone for a forward-locked app. */
    private void installWithoutApk(String pkg, int flags, String sourceDir) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The version code and name set here are what the test later reads back from the locked
        // app's backup.
        info.versionCode = 7;
        info.versionName = "7.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        // The caller chooses a source path where no file exists.
        info.applicationInfo.sourceDir = sourceDir;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void installedAppsComeThroughTheCacheAndShowTheirUpdate() throws Exception {
        File v1 = TestApks.build(apks, ALPHA, 1, "Alpha");
        TestApks.install(context, v1);
        installWithoutApk("com.example.system", ApplicationInfo.FLAG_SYSTEM, "/system/app/Sys.apk");

        List<AppInfo> list = AppUtils.getInstalledAppInfos(context, icon);
        AppInfo alpha = find(list, ALPHA);
        assertEquals("Alpha", alpha.getAppName());
        assertEquals("1.1", alpha.getVersionName());
        // The reported size equals the installed APK file's length in bytes.
        assertEquals(v1.length(), alpha.getSize());
        assertNotNull(alpha.getIcon());
        assertTrue(alpha.isInstalled());
        // A system-flagged app is left out of the list until the show_system_apps preference is
        // set.
        assertNull(find(list, "com.example.system"));

        // commit writes at once, so the next listing already sees the preference.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("show_system_apps", true).commit();
        assertNotNull(find(AppUtils.getInstalledAppInfos(context, icon), "com.example.system"));

        // After an update to version 2, the list shows the new code, and the cache holds one entry
        // for the package rather than one per version.
        TestApks.install(context, TestApks.build(apks, ALPHA, 2, "Alpha"));
        assertEquals(2, find(AppUtils.getInstalledAppInfos(context, icon), ALPHA).getVersionCode());
        assertEquals(1, AppInfoCache.getInstance(context, icon).loadByPackage(ALPHA, true).size());
    }

    @Test
    public void backupCopiesTheApkOnceAndPrunesOldVersions() throws Exception {
        File dir = new File(tmp.getRoot(), "backups");
        File v1 = TestApks.build(apks, ALPHA, 1, "Alpha");
        TestApks.install(context, v1);
        AppInfo a1 = AppUtils.buildAppInfo(context, ALPHA, icon);
        // A one-element array lets the lambda add to a counter that the test can read.
        long[] bytes = {0};
        File blocked = tmp.newFile("blocked");
        // blocked is a plain file, so no folder can be made beneath it; backupApp then returns
        // false.
        assertFalse(AppUtils.backupApp(context, a1, blocked.getPath() + "/in", true, 1, icon, b -> bytes[0] += b));

        // The counter is reset so that only the successful copy's bytes are counted.
        bytes[0] = 0;
        assertTrue(AppUtils.backupApp(context, a1, dir.getPath(), true, 1, icon, b -> bytes[0] += b));
        assertArrayEquals(Files.readAllBytes(v1.toPath()), Files.readAllBytes(new File(dir, a1.getApkFileName()).toPath()));
        // The listener's total equals the APK's length, so every byte copied was reported.
        assertEquals(v1.length(), bytes[0]);
        // Setting the copy's modified time to 1000 and checking it after a second backup shows
        // that an existing copy is not rewritten.
        new File(dir, a1.getApkFileName()).setLastModified(1000);
        assertTrue(AppUtils.backupApp(context, a1, dir.getPath(), true, 1, icon, null));
        assertEquals(1000, new File(dir, a1.getApkFileName()).lastModified());

        TestApks.install(context, TestApks.build(apks, ALPHA, 2, "Alpha"));
        AppInfo a2 = AppUtils.buildAppInfo(context, ALPHA, icon);
        assertTrue(AppUtils.backupApp(context, a2, dir.getPath(), true, 1, icon, null));
        // Backing up version 2 leaves only the new APK in the folder, so the version-1 copy was
        // removed.
        assertArrayEquals(new String[] {a2.getApkFileName()}, dir.list());

        installWithoutApk("com.example.locked", 0, "/data/app-private/locked.apk");
        AppInfo locked = AppUtils.buildAppInfo(context, "com.example.locked", icon);
        // An app whose APK cannot be read still backs up successfully, and readBackupInfo gets its
        // version and icon from the file written.
        assertTrue(AppUtils.backupApp(context, locked, dir.getPath(), true, 1, icon, null));
        AppInfo restored = AppUtils.readBackupInfo(new File(dir, locked.getBackupFileName()), icon);
        assertEquals(7, restored.getVersionCode());
        assertEquals("7.0", restored.getVersionName());
        assertNotNull(restored.getIcon());
        // The folder then holds two files: the version-2 APK and the locked app's backup.
        assertEquals(2, dir.list().length);
    }

    @Test
    public void backupsMoveToAnotherFolderWithProgressUnlessCancelled() throws Exception {
        File from = tmp.newFolder("from");
        File to = new File(tmp.getRoot(), "to");
        Files.write(new File(from, "a.apk").toPath(), new byte[] {1});
        // One lowercase .apk and one uppercase .APZ file; collectFiles returns both.
        Files.write(new File(from, "b.APZ").toPath(), new byte[] {2});
        AppInfo archived = new AppInfo("com.example.old");
        archived.setIcon(icon);
        // The cache gets an entry for a package that is not installed.
        AppInfoCache.getInstance(context, icon).insert(archived);

        List<File> files = AppUtils.collectFiles(Arrays.asList(from.getPath()));
        assertEquals(2, files.size());
        // With a listener that reports itself cancelled, exportFiles does nothing and does not
        // even create the target folder.
        AppUtils.exportFiles(context, files, to.getPath(), new Progress(true), icon, false);
        assertFalse(to.exists());

        Progress progress = new Progress(false);
        AppUtils.exportFiles(context, files, to.getPath(), progress, icon, false);
        // onProgress is called once per file, in list order, with a zero-based index and the
        // file's path.
        assertEquals(Arrays.asList("0 " + files.get(0), "1 " + files.get(1)), progress.done);
        assertEquals(2, to.list().length);
        // After a real export, loadAll(false) returns no entries, so the entry inserted above is
        // gone.
        assertTrue(AppInfoCache.getInstance(context, icon).loadAll(false).isEmpty());

        // Every listed folder except the target is deleted, so from disappears and to stays.
        AppUtils.deleteFilesOutside(Arrays.asList(from.getPath(), to.getPath()), to.getPath());
        assertFalse(from.exists());
        assertTrue(to.exists());
    }

    /**
     * A listener stub whose cancel answer is fixed at construction and which records each progress
     * call as "index path".
     */
    private static class Progress implements ProgressListener {
        final boolean cancelled;
        final List<String> done = new ArrayList<>();

        Progress(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void onProgress(int index, String path) {
            done.add(index + " " + path);
        }
    }
}
