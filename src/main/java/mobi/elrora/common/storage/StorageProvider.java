package mobi.elrora.common.storage;

import android.content.Context;

/**
 * Holds the one volume list of the process. Building it probes every volume, so it is built once.
 */
public class StorageProvider {
    private static StorageVolumeList instance;

    public static synchronized StorageVolumeList getInstance(Context context) {
        if (instance == null) {
            instance = new StorageVolumeManager();
        }
        return instance;
    }
}
