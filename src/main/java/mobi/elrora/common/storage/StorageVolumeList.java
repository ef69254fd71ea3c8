package mobi.elrora.common.storage;

import java.util.List;

/**
 * The storage volumes found on the device.
 */
public interface StorageVolumeList {
    List<StorageVolume> getVolumes();

    boolean isBadMount(String path);

    StorageVolume getRemovableVolume();

    String getDebugInfo();

    StorageVolume getPreferredVolume();

    boolean containsVolume(String mountPoint);
}
