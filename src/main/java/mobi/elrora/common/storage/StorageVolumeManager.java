/*
 * Detects storage volumes by combining the SECONDARY_STORAGE environment variable,
 * /etc/vold.fstab, /etc/vold.conf, the platform external storage directory and known SD card paths
 * in /proc/mounts. The constructor reads /proc/mounts into mountLines, then getVolumes runs the
 * sources in turn; each candidate must exist, is resolved if it is a symlink, is dropped if
 * already listed, and every source except the external storage directory also requires it to
 * appear in /proc/mounts. Writable volumes are then filtered into cached lists, where mount points
 * containing "sd" and "ext" rank the preferred volume.
 */
package mobi.elrora.common.storage;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageVolumeManager implements StorageVolumeList {
    public static final String TAG = StorageVolumeManager.class.getSimpleName();
    /**
     * Every detected volume in detection order; null until getVolumes builds it.
     */
    private List<StorageVolume> volumes = null;
    // formated volume list
    private List<StorageVolume> writableVolumes = null;
    /**
     * Writable volumes whose lowercased mount point contains "sd".
     */
    private List<StorageVolume> sdVolumes = null;
    /**
     * Members of the writable list whose lowercased mount point contains both "sd" and "ext".
     */
    private List<StorageVolume> extVolumes = null;
    /**
     * Raw lines of /proc/mounts; left empty if the file cannot be read, which makes
     * isListedInMounts accept every path.
     */
    private List<String> mountLines = null;
    /**
     * Mount points named in /etc/vold.conf that do not exist; only parseVoldConf adds to it.
     */
    private List<String> badMounts = null;
    /**
     * Record of every path that failed checkExists, printed by getDebugInfo.
     */
    private StringBuffer checkLog = null;

    /**
     * Regex fragments rather than literal paths: \d* lets "/storage/sdcard" also match
     * "/storage/sdcard0" or "/storage/sdcard1". scanMountLines tries them in this order.
     */
    private String[] sdCardPaths = {
        "/storage/sdcard\\d*",
        "/storage/extSdCard",
        "/mnt/sdcard\\d*",
        "/mnt/ext_card",
        "/mnt/sdcard_ext",
        "/mnt/external_sd",
        "/mnt/sdcard/external_sd",
        "/mnt/sdcard/sdcard\\d*",
        "/storage/removable/sdcard\\d*",
        "/mnt/ext_sdcard",
        "/Removable/MicroSD",
        "/Removable/SD",
    };

    public StorageVolumeManager() {
        init();
    }

    /**
     * Order matters: mountLines must be filled before getVolumes, since isListedInMounts and
     * scanMountLines read it, and getWritableVolumes must run before getSdVolumes and
     * getExtVolumes, which read writableVolumes directly without building it.
     */
    private void init() {
        // read /proc/mounts
        readMounts();
        // Nulling the caches makes each getter below build its list afresh.
        volumes = null;
        writableVolumes = null;
        sdVolumes = null;
        extVolumes = null;
        // read volumes from various methods
        getVolumes();
        // format volumes
        getWritableVolumes();
        getSdVolumes();
        getExtVolumes();
    }

    @Override
    public List<StorageVolume> getVolumes() {
        // Built once. badMounts and checkLog are created only here, so checkExists, getBadMounts and
        // isBadMount depend on this having run. The first source to add a mount point wins,
        // because later sources skip it through containsVolume. Reordering the steps therefore
        // changes which removable flag and name a volume keeps.
        if (volumes == null) {
            volumes = new ArrayList<StorageVolume>();
            badMounts = new ArrayList<String>();
            checkLog = new StringBuffer();

            // 2. check secondary storage
            addSecondaryStorage();

            // 3. parse vold fstab
            parseVoldFstab();

            // 4. parse vold conf
            parseVoldConf();

            // 5. check default external storage
            addExternalStorage();

            // 6. scan /proc/mounts lines for known sd card paths
            scanMountLines();
        }
        return volumes;
    }

    /**
     * Unlike the other sources, this one does not require the path to be listed in /proc/mounts.
     * The duplicate check uses the trimmed and possibly canonical path, but the stored volume
     * keeps the absolute path as the platform reports it. The removable flag comes from the
     * platform only when supportsGingerbread is true; otherwise false is passed.
     */
    private void addExternalStorage() {
        // Find EXTERNAL storage
        File externalStorage = Environment.getExternalStorageDirectory();
        if (externalStorage != null) {
            String mountPoint = trimTrailingSlash(externalStorage.getAbsolutePath());
            if (!checkExists(mountPoint)) {
            } else {
                if (StorageUtils.isSymlink(mountPoint)) {
                    mountPoint = canonicalPath(mountPoint);
                }

                if (containsVolume(mountPoint)) {
                } else {
                    StorageVolume volume = null;
                    if (StorageUtils.supportsGingerbread()) {
                        volume = new StorageVolume("",
                                externalStorage.getAbsolutePath(),
                                Environment.isExternalStorageRemovable());
                    } else {
                        volume = new StorageVolume("",
                                externalStorage.getAbsolutePath(), false);
                    }
                    volume.setAvailable(StorageUtils.isWritable(volume.getMountPoint()));
                    volumes.add(volume);
                }
            }
        }
    }

    /**
     * Each colon-separated entry of SECONDARY_STORAGE becomes a volume flagged removable if it
     * exists, is not already listed after symlink resolution and appears in /proc/mounts. Example:
     * "/storage/sdcard1:/storage/usbdisk" yields up to two volumes. Empty entries fail checkExists
     * and are only logged.
     */
    private void addSecondaryStorage() {
        // Prepare list of SECONDARY_STORAGE storages
        String secondaryStoragesEnv = System.getenv("SECONDARY_STORAGE");
        if (secondaryStoragesEnv != null) {
            String[] externalPaths = secondaryStoragesEnv.split(":");

            for (String mountPoint : externalPaths) {
                mountPoint = trimTrailingSlash(mountPoint);
                if (!checkExists(mountPoint)) {
                    continue;
                }

                if (StorageUtils.isSymlink(mountPoint)) {
                    mountPoint = canonicalPath(mountPoint);
                }

                if (containsVolume(mountPoint)) {
                    continue;
                }

                if (!isListedInMounts(mountPoint)) {
                    continue;
                }

                StorageVolume volume = new StorageVolume("", mountPoint, true);
                volume.setAvailable(StorageUtils.isWritable(mountPoint));
                volumes.add(volume);

            }
        }
    }

    /**
     * Reads the whole file so the regex can span lines. Only the first volume_sdcard block is
     * used, and the lazy (.*?) with DOTALL ends it at the first closing brace; within it the first
     * mount_point token is taken. A mount point that does not exist goes to badMounts; one that
     * passes the usual checks is added with the removable flag false, except
     * /storage/emulated/legacy.
     */
    private void parseVoldConf() {
        File file = new File("/etc/vold.conf");
        if (!file.exists()) {
            return;
        }

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            String text = sb.toString();

            Pattern ptn = Pattern.compile("volume_sdcard\\s*\\{(.*?)\\}", Pattern.DOTALL);
            Matcher m = ptn.matcher(text);
            if (m.find()) {
                String sdcardSegment = m.group(1);

                Pattern ptnMountPoint = Pattern.compile("mount_point\\s+([^\\s]+)");
                Matcher m2 = ptnMountPoint.matcher(sdcardSegment);
                if (m2.find()) {
                    String mountPoint = m2.group(1);
                    mountPoint = trimTrailingSlash(mountPoint);
                    if (!checkExists(mountPoint)) {
                        badMounts.add(mountPoint);
                    } else {
                        if (StorageUtils.isSymlink(mountPoint)) {
                            mountPoint = canonicalPath(mountPoint);
                        }

                        if (containsVolume(mountPoint)) {
                        } else if (!isListedInMounts(mountPoint)) {
                        } else {
                            if (mountPoint.equals("/storage/emulated/legacy")) {
                            } else {
                                StorageVolume volume = new StorageVolume("", mountPoint, false);
                                volume.setAvailable(StorageUtils.isWritable(mountPoint));
                                volumes.add(volume);
                            }
                        }
                    }
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles lines like "dev_mount <label> <mount_point> <third field> <more fields>". The
     * pattern needs whitespace after the third field, so a line ending right after it is skipped.
     * Example: "dev_mount sdcard /mnt/sdcard auto /devices/x" gives label "sdcard", mount point
     * "/mnt/sdcard" and removable true because the third field is "auto"; any other value, such as
     * "1", gives false.
     */
    private void parseVoldFstab() {
        File file = new File("/etc/vold.fstab");
        if (!file.exists()) {
            return;
        }

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line = null;
            Pattern ptn = Pattern.compile("^dev_mount\\s+([^\\s]+)\\s+([^\\s]+)\\s+([^\\s]+)\\s+");

            while ((line = br.readLine()) != null) {
                line = line.trim();
                Matcher m = ptn.matcher(line);
                if (m.find()) {

                    String storageName = m.group(1);
                    String mountPoint = m.group(2);
                    // Everything from the first colon on is dropped, so "/mnt/sdcard:x" becomes
                    // "/mnt/sdcard"; the delimIndex > 0 test leaves a path that starts with a
                    // colon whole.
                    int delimIndex = mountPoint.indexOf(":");
                    if (delimIndex > 0) {
                        mountPoint = mountPoint.substring(0, delimIndex);
                    }
                    mountPoint = trimTrailingSlash(mountPoint);
                    if (!checkExists(mountPoint)) {
                        continue;
                    }

                    if (StorageUtils.isSymlink(mountPoint)) {
                        mountPoint = canonicalPath(mountPoint);
                    }

                    if (containsVolume(mountPoint)) {
                        continue;
                    }

                    if (!isListedInMounts(mountPoint)) {
                        continue;
                    }

                    // /storage/emulated/legacy passes the checks but is not added, here or in
                    // parseVoldConf.
                    if (mountPoint.equals("/storage/emulated/legacy")) {

                    } else {
                        String autoStr = m.group(3);
                        StorageVolume volume = new StorageVolume(storageName, mountPoint,
                                autoStr.equals("auto"));
                        volume.setAvailable(StorageUtils.isWritable(mountPoint));
                        volumes.add(volume);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Each fragment is wrapped in \s on both sides, so it must match a whole space-delimited field
     * of a /proc/mounts line, not part of a longer path. Example: in "/dev/block/vold/179:1
     * /mnt/sdcard vfat rw 0 0" the "/mnt/sdcard\d*" pattern captures "/mnt/sdcard". Matches that
     * pass the checks are flagged removable.
     */
    private void scanMountLines() {
        Pattern[] ptns = new Pattern[sdCardPaths.length];
        for (int i = 0; i < sdCardPaths.length; i++) {
            ptns[i] = Pattern.compile("\\s(" + sdCardPaths[i].trim() + ")\\s");
        }

        for (String line : mountLines) {
            for (Pattern ptn : ptns) {
                Matcher m = ptn.matcher(line);
                // Only the first matching pattern counts for a line, even when its path is then
                // rejected; later patterns are not tried on that line.
                if (m.find()) {
                    String mountPoint = m.group(1);
                    mountPoint = trimTrailingSlash(mountPoint);
                    if (!checkExists(mountPoint)) {
                    } else {
                        if (StorageUtils.isSymlink(mountPoint)) {
                            mountPoint = canonicalPath(mountPoint);
                        }

                        if (containsVolume(mountPoint)) {
                        } else if (!isListedInMounts(mountPoint)) {
                        } else {
                            StorageVolume volume = new StorageVolume("", mountPoint, true);
                            volume.setAvailable(StorageUtils.isWritable(mountPoint));
                            volumes.add(volume);
                        }
                    }
                    // find the first match only
                    break;
                }
            }
        }
    }

    /**
     * Null until getVolumes has run; afterwards it holds only what parseVoldConf recorded.
     */
    public List<String> getBadMounts() {
        return badMounts;
    }

    /**
     * Removes one trailing slash only: "/mnt/sdcard//" keeps one, and "/" becomes the empty
     * string.
     */
    public String trimTrailingSlash(String path) {
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Exact string comparison, so duplicates are caught only when callers trim the slash and
     * resolve symlinks first.
     */
    public boolean containsVolume(String mountPoint) {
        for (int i = 0, count = volumes.size(); i < count; i++) {
            StorageVolume volume = volumes.get(i);
            if (volume.getMountPoint().equals(mountPoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when path lies under a bad vold.conf mount point that is deeper than the volume holding
     * it. Example: bad mount "/mnt/sdcard/external_sd", volume "/mnt/sdcard", path
     * "/mnt/sdcard/external_sd/x": "/mnt/sdcard/" (12 chars) is shorter than
     * "/mnt/sdcard/external_sd/" (24), so true. The first bad mount that prefixes the path
     * decides, and with no containing volume the answer is true. getVolumes must have run so
     * badMounts is not null.
     */
    @Override
    public boolean isBadMount(String path) {
        int count = badMounts.size();

        // check if path is under mount point and with longer prefix
        StorageVolume volume = StorageUtils.findVolumeForPath(volumes, path);

        for (int i = 0; i < count; i++) {
            String item = badMounts.get(i);
            if (item.endsWith("/")) {
            } else {
                item += "/";
            }

            // Because item always ends in a slash, a path equal to the bad mount without a
            // trailing slash does not match.
            if (path.startsWith(item)) {
                if (volume != null) {
                    String mount = volume.getMountPoint();
                    if (mount.endsWith("/")) {
                    } else {
                        mount += "/";
                    }
                    if (mount.length() < item.length()) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    // check if /proc/mounts contains a mount point
    private boolean isListedInMounts(String mountPoint) {
        if (mountPoint.endsWith("/")) {
            mountPoint = mountPoint.substring(0, mountPoint.length() - 1);
        }

        // An empty mountLines means /proc/mounts gave no lines; then every path is accepted so the
        // sources still produce volumes. The needle has a space on both sides, so "/mnt/sdcard"
        // does not match a line mounting "/mnt/sdcard2".
        if (mountLines.size() > 0) {
            int size = mountLines.size();
            String needle = " " + mountPoint + " ";
            for (int i = 0; i < size; i++) {
                if (mountLines.get(i).contains(needle)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * A fresh list is created before reading, so a failure leaves mountLines empty rather than
     * null; errors are only printed.
     */
    private void readMounts() {
        mountLines = new ArrayList<String>();
        BufferedReader bufferedReader = null;
        // read mounts
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                mountLines.add(line);
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Empty when no mount lines were read.
     */
    public String getMountsText() {
        StringBuilder sb = new StringBuilder();
        if (null != mountLines) {
            for (int i = 0, count = mountLines.size(); i < count; i++) {
                sb.append(mountLines.get(i) + "\n");
            }
        }

        return sb.toString();
    }

    /**
     * Built once from volumes, so getVolumes must have run first; it uses the availability set by
     * the writability probe at detection time.
     */
    public List<StorageVolume> getWritableVolumes() {
        if (writableVolumes == null) {
            int count = volumes.size();
            writableVolumes = new ArrayList<StorageVolume>();
            for (int i = 0; i < count; i++) {
                StorageVolume volume = volumes.get(i);
                if (volume.isAvailable()) {
                    writableVolumes.add(volume);
                }
            }
        }
        return writableVolumes;
    }

    /**
     * Case-insensitive substring test: "/storage/extSdCard" and "/mnt/sdcard" qualify,
     * "/mnt/ext_card" does not. It reads writableVolumes directly, so getWritableVolumes must have
     * built it first.
     */
    private List<StorageVolume> getSdVolumes() {
        if (sdVolumes == null) {
            sdVolumes = new ArrayList<StorageVolume>();

            int size = writableVolumes.size();
            for (int i = 0; i < size; i++) {
                StorageVolume volume = writableVolumes.get(i);
                String mountPoint = volume.getMountPoint();
                if (mountPoint.toLowerCase().contains("sd")) {
                    sdVolumes.add(volume);
                }
            }
        }
        return sdVolumes;
    }

    /**
     * Needs both "sd" and "ext" in the lowercased mount point, as in "/storage/extSdCard" or
     * "/mnt/sdcard_ext", so the result is a subset of the sd list in the same order.
     */
    private List<StorageVolume> getExtVolumes() {
        if (extVolumes == null) {
            extVolumes = new ArrayList<StorageVolume>();

            int size = writableVolumes.size();
            for (int i = 0; i < size; i++) {
                StorageVolume volume = writableVolumes.get(i);
                String mountPoint = volume.getMountPoint();
                if (mountPoint.toLowerCase().contains("sd")) {
                    if (volume.getMountPoint().toLowerCase().contains("ext")) {
                        extVolumes.add(volume);
                    }
                }
            }
        }
        return extVolumes;
    }

    /**
     * return the preferred volume, skipping those marked unavailable since they were detected
     */
    public StorageVolume getPreferredVolume() {
        // Ranking: the first available ext volume, then the first available sd volume, then the
        // first available writable volume, else null. Within each list the order is the detection
        // order from getVolumes.
        List<StorageVolume> extList = available(getExtVolumes());
        if (extList.size() > 0) {
            return extList.get(0);
        }

        List<StorageVolume> sdList = available(getSdVolumes());
        if (sdList.size() > 0) {
            return sdList.get(0);
        }

        List<StorageVolume> volumes = available(getWritableVolumes());
        if (volumes.size() > 0) {
            return volumes.get(0);
        }

        return null;
    }

    /**
     * Builds a new list, so filtering never alters the cached lists.
     */
    private static List<StorageVolume> available(List<StorageVolume> list) {
        List<StorageVolume> result = new ArrayList<StorageVolume>();
        for (StorageVolume volume : list) {
            if (volume.isAvailable()) {
                result.add(volume);
            }
        }
        return result;
    }

    /**
     * The fallback takes the first removable volume in detection order without checking
     * availability, so it may return a volume whose writability probe failed.
     */
    @Override
    public StorageVolume getRemovableVolume() {
        StorageVolume volume = getPreferredVolume();
        if (volume != null && volume.isRemovable()) {
            return volume;
        }

        for (StorageVolume v : getVolumes()) {
            if (v.isRemovable()) {
                return v;
            }
        }
        return null;
    }

    /**
     * Dumps the volumes, bad mounts, environment, check log, vold files and /proc/mounts. Sizes
     * come from StorageUtils, so a path StatFs rejects shows KB figures built from -1 available
     * and 0 total bytes. An unset SECONDARY_STORAGE prints as "null" through string concatenation.
     * getVolumes must have run, since checkLog is read directly.
     */
    @Override
    public String getDebugInfo() {
        String text = "";

        text += "\n--volume list--\n";

        for (StorageVolume volume : getVolumes()) {
            text += "*" + volume.getMountPoint() + " "
                    + volume.isAvailable() + " "
                    + volume.isRemovable()
                    + " (" + StorageUtils.formatSize(StorageUtils.getAvailableBytes(volume.getMountPoint()))
                    + "/" + StorageUtils.formatSize(StorageUtils.getTotalBytes(volume.getMountPoint()))
                    + ")\n";
        }

        text += "\n--bad mount list--\n";
        for (String p : getBadMounts()) {
            text += "*" + p + "\n";
        }

        // env
        text += "\n--env--\n";
        text += System.getenv("SECONDARY_STORAGE");

        // write check log
        text += "\n\n--check mount point log--\n";
        text += checkLog.toString();

        // check vold fstab file
        File voldFstab = new File("/etc/vold.fstab");
        if (voldFstab.exists()) {
            text += "\n\n--/etc/vold.fstab--\n\n";
            text += StorageUtils.readFile(voldFstab);
        }

        // check vold conf file
        File voldConf = new File("/etc/vold.conf");
        if (voldConf.exists()) {
            text += "\n\n--/etc/vold.conf--\n\n";
            text += StorageUtils.readFile(voldConf);
        }

        // write mount
        text += "\n\n--/proc/mounts--\n\n";
        text += getMountsText();
        return text;
    }

    /**
     * Each miss is appended to checkLog, which getVolumes creates, so this can be called only once
     * getVolumes has started.
     */
    public boolean checkExists(String path) {
        if (!new File(path).exists()) {
            checkLog.append(path + ": file not exists\n");
            return false;
        }
        return true;
    }

    /**
     * Resolves the parent first and then the whole path, so a symlink in the last component is
     * followed too. Returns null when the path has no parent or canonicalisation fails; callers
     * use it only after isSymlink returned true, which needs a parent.
     */
    public String canonicalPath(String path) {
        String canonicalized = null;
        File file = new File(path);
        if (file.getParent() != null) {
            try {
                File canonicalParent = file.getParentFile().getCanonicalFile();
                canonicalized = new File(canonicalParent, file.getName()).getCanonicalPath();
            } catch (IOException e) {
            }
        }
        return canonicalized;
    }
}
