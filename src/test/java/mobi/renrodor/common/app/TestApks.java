package mobi.renrodor.common.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Small real APKs, built with Debian's aapt, and installed as apps into Robolectric's package
 * manager.
 */
public final class TestApks {

    /**
     * Builds dir/&lt;pkg&gt;-&lt;versionCode&gt;.src.apk for the package, version "1.&lt;versionCode&gt;" and
     * label.
     */
    public static File build(File dir, String pkg, int versionCode, String label) throws Exception {
        File manifest = new File(Files.createTempDirectory(dir.toPath(), "m").toFile(), "AndroidManifest.xml");
        File apk = new File(dir, pkg + "-" + versionCode + ".src.apk");
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"" + pkg + "\" android:versionCode=\"" + versionCode + "\" android:versionName=\"1."
                + versionCode + "\"><application android:label=\"" + label + "\"/></manifest>")
                .getBytes(StandardCharsets.UTF_8));
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(),
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
                .redirectErrorStream(true).start();
        String out = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt: " + out);
        }
        manifest.delete();
        manifest.getParentFile().delete();
        return apk;
    }

    /**
     * Installs the APK as an app (or as its update), with the file as its source.
     */
    public static PackageInfo install(Context context, File apk) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        return info;
    }
}
