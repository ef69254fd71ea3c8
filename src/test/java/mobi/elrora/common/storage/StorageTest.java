/*
 * Exercises the storage helpers against Robolectric's mounted external storage folder.
 * StorageProvider hands out one cached StorageVolumeList, and StorageUtils matches paths to
 * volumes, probes whether a folder can be made, reads text files and reports data-partition sizes.
 * setUp clears the provider's cached instance by reflection, so each test's getInstance call
 * rebuilds the list for that test's own storage folder. getInstance must therefore run only after
 * setUp.
 */
package mobi.elrora.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private String external;

    @Before
    public void setUp() throws Exception {
        // The state is set to mounted first, so the external folder counts as available when the
        // volume list is built from it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        external = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The list is built once a process; each test has its own external storage folder.
        Field instance = StorageProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the target object.
        instance.set(null, null);
    }

    @Test
    public void listsTheExternalStorageAndFindsTheVolumeOfAPath() {
        StorageVolumeList list = StorageProvider.getInstance(RuntimeEnvironment.getApplication());
        // A second call returns the very same list, which shows it is built once and then reused.
        assertSame(list, StorageProvider.getInstance(RuntimeEnvironment.getApplication()));

        List<StorageVolume> volumes = list.getVolumes();
        StorageVolume volume = StorageUtils.findVolumeForPath(volumes, external + "/Backups/a.apk");
        assertEquals(external, volume.getMountPoint());
        assertTrue(volume.isAvailable());
        assertTrue(list.containsVolume(external));
        assertSame(volume, list.getPreferredVolume());
        // A path under external+"2" starts with the mount point's text but does not lie inside
        // that folder. Matching has to respect the folder boundary and give null here.
        assertNull(StorageUtils.findVolumeForPath(volumes, external + "2/a.apk"));
        // The debug text marks the preferred volume with a leading asterisk, followed by its mount
        // point and its availability.
        assertTrue(list.getDebugInfo().contains("*" + external + " true"));
    }

    @Test
    public void writableOnlyWhereAFolderCanBeMade() throws Exception {
        assertTrue(StorageUtils.isWritable(external));
        // The probe folder used to test writability must not be left behind after the check.
        assertFalse(new File(external, ".testing_volume_writable_dir_useless").exists());

        File file = new File(external, "plain-file");
        assertTrue(file.createNewFile());
        // A folder cannot be made inside a plain file, so a path naming a file is reported as not
        // writable.
        assertFalse(StorageUtils.isWritable(file.getPath()));
    }

    @Test
    public void readsATextFileWholeWhenACharacterCrossesTheBuffer() throws Exception {
        File file = new File(external, "vold.fstab");
        // 1023 ASCII bytes followed by the two-byte UTF-8 form of é put that character's bytes at
        // offsets 1023 and 1024. The character therefore straddles the 1024-byte mark, and the two
        // bytes must be decoded together.
        String text = new String(new char[1023]).replace('\0', 'a') + "\u00e9 end";
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        assertEquals(text, StorageUtils.readFile(file));
    }

    @Test
    public void dataPartitionSizesComeFromItsBlocks() {
        // Registers 1000 total blocks, 400 free and 300 available. Both sizes multiply by the
        // shadow's block size, and the available size uses the 300, not the 400 free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300);
        assertEquals(1000L * ShadowStatFs.BLOCK_SIZE, StorageUtils.getDataTotalBytes());
        assertEquals(300L * ShadowStatFs.BLOCK_SIZE, StorageUtils.getDataAvailableBytes());
        // 1536 is 1.5 × 1024 and 1610612736 is 1.5 × 1024³. Sizes are therefore scaled by powers
        // of 1024 and shown with one decimal place.
        assertEquals("1.5KB", StorageUtils.formatSize(1536));
        assertEquals("1.5GB", StorageUtils.formatSize(1610612736L));
    }
}
