/*
 * Screen for choosing the backup folder, either as a storage volume's mount point plus a relative
 * subpath, or as a free full path. onCreate matches the current backup path to a volume to prefill
 * the spinner and relative field, and it switches to full-path-only mode when no volume matches.
 * validateAndSave builds the candidate path and checks its characters and forbidden system roots.
 * It then creates the folder and tests that it is writable. If the path is unchanged the screen
 * simply closes; otherwise the new path is stored and a BackupTask moves the files from the old
 * location to the new one.
 */
package mobi.renrodor.appbackup;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import ars.apk.SmartConverterapk.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.elrora.common.storage.StorageProvider;
import mobi.elrora.common.storage.StorageUtils;
import mobi.elrora.common.storage.StorageVolume;
import mobi.elrora.common.storage.StorageVolumeList;
import mobi.elrora.wifitransfer.ServerManager;

public class EditBackupPathActivity extends AppCompatActivity {

    /**
     * Roots rejected by isForbiddenPath. Each entry blocks itself and anything below it, so
     * "/data" blocks "/data/app" but not "/database".
     */
    private String[] forbiddenPaths = {"/root", "/data", "/etc", "/dev",
            "/proc", "/sbin", "/sys", "/system", "/cache"};

    private Context context;
    EditText fullPathInput;
    EditText relativePathInput;
    LinearLayout customPathLayout;
    LinearLayout storageLayout;
    CheckBox useCustomPathCheck;
    Spinner storageSpinner;

    /**
     * Mount point with a "/" appended; set only when the current path lies on a known volume.
     */
    private String storageBaseDir;
    /**
     * Stays null when the backup path is not longer than storageBaseDir, for example when the
     * backup path is the mount point itself.
     */
    private String relativePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_path);

        context = this;

        String backupPath = SettingActivity.getBackupPath(this);
        StorageVolumeList storageVolumes = StorageProvider.getInstance(this);

        // A null result sends the screen into full-path-only mode below.
        StorageVolume targetVolume = StorageUtils.findVolumeForPath(storageVolumes.getVolumes(), backupPath);

        storageSpinner = (Spinner) findViewById(R.id.spinner_storage);

        relativePathInput = (EditText) findViewById(R.id.edittext_relative_path);
        fullPathInput = (EditText) findViewById(R.id.edittext_path);

        storageLayout = (LinearLayout) findViewById(R.id.layout_storage);
        customPathLayout = (LinearLayout) findViewById(R.id.layout_custom_path);
        useCustomPathCheck = (CheckBox) findViewById(R.id.check_use_custom_path);

        fullPathInput.setText(backupPath);

        if (targetVolume != null) {
            // the backup path lies on a known storage volume
            storageBaseDir = targetVolume.getMountPoint() + "/";

            if (storageBaseDir.length() < backupPath.length()) {
                relativePath = backupPath.substring(storageBaseDir.length());
            } else {
                Log.d("",
                        "###############################mExternalStorageBaseDir:"
                                + storageBaseDir + ",backupPath:" + backupPath);
            }

            List<StorageVolume> storageDirs = storageVolumes.getVolumes();
            List<String> dirs = new ArrayList<String>();
            for (StorageVolume vol : storageDirs) {
                String path = vol.getMountPoint();
                // Entries are brought to the same trailing-slash form as storageBaseDir, so
                // getPosition can find it. The selected entry can also be prefixed directly to the
                // relative input when saving.
                if (!path.endsWith("/")) path += "/";
                dirs.add(path);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item,
                    android.R.id.text1, dirs);
            storageSpinner.setAdapter(adapter);
            storageSpinner.setSelection(adapter.getPosition(storageBaseDir));

            relativePathInput.setText(relativePath);

            // On each click the listener reads the state after the click and shows either the
            // volume panel or the full-path panel.
            useCustomPathCheck.setChecked(false);
            useCustomPathCheck
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!useCustomPathCheck.isChecked()) {
                                storageLayout.setVisibility(View.VISIBLE);
                                customPathLayout.setVisibility(View.GONE);
                            } else {
                                storageLayout.setVisibility(View.GONE);
                                customPathLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });

        } else {
            // no matching storage volume: only a full path can be entered
            useCustomPathCheck.setChecked(true);
            // With the checkbox hidden and checked, validateAndSave always takes the full path
            // from fullPathInput.
            useCustomPathCheck.setVisibility(View.GONE);

            storageLayout.setVisibility(View.GONE);
            customPathLayout.setVisibility(View.VISIBLE);
        }

        Button saveButton = (Button) findViewById(R.id.button_save);
        saveButton.setOnClickListener(new SaveButtonListener(this));

        Button cancelButton = (Button) findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new CancelButtonListener(this));

        LinearLayout rootBackupHostButton = (LinearLayout) findViewById(R.id.layout_use_root_backup_service);
    }

    private boolean isForbiddenPath(String path) {
        boolean ret = false;

        // ".." and links are resolved first, so the check sees where the folder really is
        try {
            // Canonicalizing resolves ".." and symlinks. If it throws, the raw string is checked
            // as it was typed.
            path = new File(path).getCanonicalPath();
        } catch (IOException e) {
        }

        // '/' itself is not allowed
        if (path.equals("/")) return true;

        for (int i = 0; i < forbiddenPaths.length; i++) {
            String forbidden = forbiddenPaths[i];

            if (path.equals(forbidden)) {
                ret = true;
                break;
            }

            // Matching on forbidden + "/" keeps siblings such as "/systemx" allowed while still
            // blocking "/system/app".
            String forbiddenPrefix = forbidden + "/";

            if (path.startsWith(forbiddenPrefix)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * Validates the input and applies the new backup path.
     */
    final void validateAndSave() {
        String backupPath = null;

        if (!useCustomPathCheck.isChecked()) {
            // A blank relative path is refused here, before any joining, so the volume root itself
            // can't be chosen through this panel.
            String relativeInput = relativePathInput.getText().toString().trim();
            if (relativeInput.equals("")) {
                AppUtils.showDialogFromResources(this, R.string.warning, R.string.backup_dir_not_empty);
                return;
            }

            // The spinner item already ends in "/", so "/storage/emulated/0/" plus "Backup" gives
            // "/storage/emulated/0/Backup".
            backupPath = storageSpinner.getSelectedItem() + relativeInput;
        } else {
            backupPath = fullPathInput.getText().toString().trim();
        }

        // validate
        Pattern pattern = Pattern.compile("^[\\w-\\./]+$",
                Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(backupPath);
        if (!matcher.matches()) {
            AppUtils.showDialogFromResources(this, R.string.warning, R.string.warning_invalid_backup_folder_path);
            return;
        }

        // The forbidden check runs on the unstripped path; canonicalization inside it removes a
        // trailing slash anyway.
        if (isForbiddenPath(backupPath)) {
            AppUtils.showDialogFromResources(this, R.string.warning, R.string.warning_cannot_use_this_path);
            return;
        }

        // Only one trailing slash is removed here.
        if (backupPath.endsWith("/")) {
            backupPath = backupPath.substring(0, backupPath.length() - 1);
        }

        if (backupPath.contains(AppBackupConfig.APP_SPECIFIC_PATH)) {
            if (StorageUtils.supportsKitKat()) {
                // The return value is ignored. The call makes the system create this app's
                // external files directory, so the mkdirs below can build on it.
                getExternalFilesDir(null);
            }
        }

        // try to create
        File dir = new File(backupPath);
        // An existing folder is accepted as it is; a folder that cannot be created stops the save
        // with a warning.
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                // cannot create
                AppUtils.showDialogFromResources(this, R.string.warning, R.string.warning_cannot_create_backup_folder);
                return;
            }
        }

        if (!StorageUtils.isWritable(backupPath)) {
            String msg = getString(R.string.warning_backup_dir_does_not_write
                    , backupPath);
            AppUtils.showDialog(this
                    , getString(R.string.warning)
                    , msg);
            return;
        }

        // The absolute form is both what gets stored and what is compared with the stored old
        // path.
        String absolutePath = dir.getAbsolutePath();
        String oldBackupPath = SettingActivity.getBackupPath(this);

        // determine if real changes exist
        AppUtils.logMessage(oldBackupPath);
        AppUtils.logMessage(absolutePath);

        // An unchanged path just closes the screen, with no move task.
        if (oldBackupPath.equals(absolutePath)) {
            finish();
        } else {
            // move files
            SettingActivity.setBackupPath(context, absolutePath);
            ServerManager.setStorageDir(absolutePath);

            // The task gets the old and new paths plus a false flag. MoveCallback is attached
            // before execution, and the task runs on the application's shared executor.
            BackupTask task = new BackupTask(this, oldBackupPath, absolutePath, false);
            task.setListener(new MoveCallback(this));
            task.executeOnExecutor(MyApplication.getExecutor());
        }
    }
}
