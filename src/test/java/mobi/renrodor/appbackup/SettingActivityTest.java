package mobi.renrodor.appbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import mobi.elrora.common.storage.StorageProvider;
import mobi.renrodor.common.app.AppInfo;
import mobi.renrodor.common.app.AppUtils2;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The list is built once a process; each test has its own external storage folder.
        Field instance = StorageProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void preferencesKeepWhatIsWrittenAndStartFromTheirDefaults() {
        String external = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(external + "/Mobi_Usage_AppBackup", SettingActivity.getBackupPath(context));
        SettingActivity.setBackupPath(context, external + "/Elsewhere");
        assertEquals(external + "/Elsewhere", SettingActivity.getBackupPathOrDefault(context));

        assertTrue(SettingActivity.checkAndMarkFirstRun(context));
        assertFalse(SettingActivity.checkAndMarkFirstRun(context));
        assertEquals("auto", SettingActivity.getLanguage(context));
        SettingActivity.setLanguage(context, "pt_BR");
        assertEquals("pt_BR", SettingActivity.getLanguage(context));
        assertEquals(0, SettingActivity.getSortOrder(context));
        assertEquals(0, SettingActivity.getSortMode(context));

        AppInfo kept = new AppInfo("com.example.kept");
        AppInfo left = new AppInfo("com.example.left");
        left.setSelected(true);
        assertEquals(Collections.emptyList(), AppUtils2.loadSelectedItems(context));
        AppUtils2.saveSelectedItems(context, Arrays.asList(kept, left));
        assertEquals("com.example.left---", SettingActivity.getWhiteList(context));
        assertEquals(Arrays.asList("com.example.left"), AppUtils2.loadSelectedItems(context));
    }

    @Test
    public void withNoUsableVolumeTheBackupPathFallsBackToTheStorageRoot() {
        StorageProvider.getInstance(context).getPreferredVolume().setAvailable(false);
        assertEquals("", SettingActivity.getBackupPath(context));
        assertEquals(AppUtils.getBackupDirectory(), SettingActivity.getBackupPathOrDefault(context));
    }
}
