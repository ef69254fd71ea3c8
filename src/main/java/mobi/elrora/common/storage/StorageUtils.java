/*
 * Static helpers for the storage scanner: finding the volume whose mount point is the longest
 * prefix of a path, joining paths, reading a text file whole, querying block counts through
 * StatFs, formatting byte counts, and probing a mount point for writability or a symlinked last
 * component. The methods keep no state. findVolumeForPath and isWritable add trailing slashes
 * before comparing or joining, so "/mnt/sdcard" is never taken as a prefix of "/mnt/sdcard2".
 */
package mobi.elrora.common.storage;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.List;

public class StorageUtils {
    /**
     * Both the wanted path and each mount point get a trailing slash before the prefix test, so
     * "/mnt/sdcard" does not claim "/mnt/sdcard2/a". When several mount points match, the longest
     * wins, and on equal length the earlier volume is kept. Example: with volumes "/mnt/sdcard"
     * and "/mnt/sdcard/external_sd" and path "/mnt/sdcard/external_sd/a", both match and the
     * second is returned. Returns null when none match; volumes and wantPath must be non-null.
     */
    public static StorageVolume findVolumeForPath(List<StorageVolume> volumes, String wantPath) {
        StorageVolume result = null;
        int count = volumes.size();
        if (wantPath.endsWith("/")) {
        } else {
            wantPath += "/";
        }

        for (int i = 0; i < count; i++) {
            StorageVolume volume = volumes.get(i);
            String mount = volume.getMountPoint();
            if (mount.endsWith("/")) {
            } else {
                mount += "/";
            }

            if (wantPath.startsWith(mount)) {
                if (result == null) {
                    result = volume;

                } else {
                    // find the longest prefix match
                    String resultMount = result.getMountPoint();
                    if (volume.getMountPoint().length() > resultMount.length()) {
                        result = volume;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads the whole file as text in the platform default charset through a 1024-char buffer.
     * Errors are only printed, so a missing or unreadable file yields an empty string, and a
     * failure midway returns whatever was read so far.
     */
    public static String readFile(File file) {
        InputStreamReader is = null;
        StringBuilder sb = new StringBuilder();
        try {
            // bufferSize 1k
            char[] buffer = new char[1024];
            is = new InputStreamReader(new FileInputStream(file));
            int count;
            while ((count = is.read(buffer)) > -1) {
                sb.append(buffer, 0, count);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even after a read error.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Puts exactly one separator between the parts when pathA has at most one trailing slash and
     * pathB at most one leading slash: joinPath("/mnt/sdcard", "/x") and joinPath("/mnt/sdcard/",
     * "x") both give "/mnt/sdcard/x".
     */
    public static String joinPath(String pathA, String pathB) {
        if (pathA.endsWith("/")) {
        } else {
            pathA += "/";
        }

        if (pathB.startsWith("/")) {
            pathB = pathB.substring(1);
        }

        return pathA + pathB;
    }

    public static boolean supportsKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean supportsGingerbread() {
        // Greater than FROYO is the same as at least GINGERBREAD, the level that
        // Environment.isExternalStorageRemovable needs.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
    }

    public static long getDataTotalBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // The int block size is widened to long before the multiply, so the product does not
        // overflow int on large partitions.
        return totalBlocks * blockSize;
    }

    public static long getDataAvailableBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Returns 0 when StatFs rejects the path, for example when it does not exist;
     * getAvailableBytes returns -1 instead on failure.
     */
    public static long getTotalBytes(String rootDirPath) {
        long size = 0;
        try {
            StatFs stat = new StatFs(rootDirPath);
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            size = totalBlocks * blockSize;
        } catch (Exception e) {
        }
        return size;
    }

    public static long getAvailableBytes(String rootDirPath) {
        long size = -1;
        try {
            StatFs stat = new StatFs(rootDirPath);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            size = availableBlocks * blockSize;
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Picks the largest unit the size reaches, in binary multiples (1073741824 is 1024^3, 1048576
     * is 1024^2), with one decimal. Example: 1572864 bytes is 1.5 in MB, giving "1.5MB"; 1536
     * gives "1.5KB". Anything below 1048576, zero and negative values included, is shown in KB.
     */
    public static String formatSize(long size) {
        String readableSize = "";
        if (size >= 1073741824) {
            readableSize = roundToScale((double) size / 1073741824, 1) + "GB";
        } else if (size >= 1048576) {
            readableSize = roundToScale((double) size / 1048576, 1) + "MB";
        } else if (size < 1048576) {
            readableSize = roundToScale((double) size / 1024, 1) + "KB";
        }
        return readableSize;
    }

    public static String roundToScale(final double number, final int scale) {
        // new BigDecimal(double) keeps the exact binary value, so HALF_DOWN rounds down only at a
        // true tie; 0.05 is stored slightly above 0.05 and rounds to 0.1. toString prints exactly
        // scale digits after the point.
        return new BigDecimal(number).setScale(scale, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    /**
     * Probes by creating and then deleting a marker directory under the mount point, so it writes
     * to the volume. A leftover marker is removed first, and if that delete fails the volume
     * counts as not writable. A true result needs both mkdirs and the final delete to succeed.
     */
    public static boolean isWritable(String mountPoint) {
        boolean writable = true;
        String fname = joinPath(mountPoint, ".testing_volume_writable_dir_useless");
        File file = new File(fname);
        if (file.exists()) {
            writable = file.delete();
        }

        if (writable) {
            // test if can create directory
            writable = file.mkdirs();
            if (writable) {
                // remove the directory, if mkdirs succeed
                writable = file.delete();
            }
        }
        return writable;
    }

    /**
     * Only the parent is canonicalised first, so the answer concerns the last path component
     * alone: symlinks higher up are resolved on both sides of the comparison and do not count. A
     * path with no parent, such as "/" or a bare name, and any IOException, give false.
     */
    public static boolean isSymlink(String path) {
        File file = new File(path);

        boolean result = false;

        if (file.getParent() != null) {
            try {
                File canonicalParent = file.getParentFile().getCanonicalFile();
                File canonicalized = new File(canonicalParent, file.getName());
                result = !canonicalized.getCanonicalFile().equals(canonicalized.getAbsoluteFile());
            } catch (IOException e) {
            }
        }

        return result;
    }
}
