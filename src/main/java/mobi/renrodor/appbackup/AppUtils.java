/*
 * Static helpers for the backup app: storage location and writability checks, path string
 * utilities, share and mail intents, store links, dialogs and toasts, locale switching, and a few
 * preference and build flags. Backup locations come by two routes. getBackupPath asks
 * StorageProvider for its preferred volume, while getBackupDirectory starts from primary external
 * storage and probes for an "external_sd" subdirectory by running the mount command. The mail
 * helpers build an ACTION_SEND or ACTION_SEND_MULTIPLE intent, wrap it in a chooser and ignore
 * launch failures. Feedback mail leaves the choice of adding debug details to a dialog, whose two
 * listeners fill in the text and send the prepared intent.
 */
package mobi.renrodor.appbackup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import mobi.renrodor.billing.AdSettings;
import mobi.renrodor.common.app.AppInfo;
import mobi.elrora.common.storage.StorageProvider;
import mobi.elrora.common.storage.StorageVolume;

public class AppUtils {

    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        // Uses the system display metrics, so no Context is needed; for example, 16 dp at density
        // 2.75 gives 44 px after rounding.
        return Math.round(dp * (displayMetrics.density));
    }

    public static boolean isStorageWritable(Context context) {
        boolean writable = false;
        // MOUNTED counts as writable without probing, REMOVED triggers probing of the vold.fstab
        // mount points, and every other state counts as not writable.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            writable = true;
        } else if (Environment.MEDIA_REMOVED.equals(state)) {
            // Probe the mount points from vold.fstab by creating a test directory
            for (String storagePath : getExternalMountPoints()) {
                File directory = new File(storagePath);
                if (directory.isDirectory() && directory.canWrite()) {
                    String directoryPath = directory.getAbsolutePath();
                    // The timestamped name keeps the test directory from matching an existing one,
                    // since mkdirs returns false when the directory already exists.
                    String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
                    File testFile =
                            new File(directoryPath, "test_" + timeStamp);
                    // Success on any one mount point sets writable to true; later iterations never
                    // set it back to false.
                    if (testFile.mkdirs()) {
                        testFile.delete();
                        writable = true;
                    }
                }
            }
        } else {
            writable = false;
        }

        return writable;
    }


    /**
     * Returns the third whitespace-separated field of each line in vold.fstab that contains
     * "dev_mount". If the file is missing the list is empty, and on a read error the paths
     * gathered so far are kept.
     */
    private static ArrayList<String> getExternalMountPoints() {
        FileReader fr = null;
        BufferedReader br = null;
        ArrayList<String> paths = new ArrayList<String>();
        try {
            File voldFstab = new File("/system/etc/vold.fstab");
            if (voldFstab.exists()) {
                fr = new FileReader(voldFstab);
                br = new BufferedReader(fr);
                String line = br.readLine();
                while (line != null) {
                    if (line.contains("dev_mount")) {

                        String[] fields = line.split("\\s");
                        // A matching line with fewer than three fields throws here, which ends the
                        // read with the paths collected up to that point.
                        paths.add(fields[2]);
                    }
                    line = br.readLine();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return paths;

    }

    public static boolean hasExternalSd() {
        // True when an "external_sd" entry exists directly under primary external storage.
        File file = new File(getExternalStoragePath() + "/external_sd");
        return file.exists();
    }


    /**
     * Runs cmd and returns everything it writes to standard output, decoded with the default
     * charset. Standard error is not read. An IOException yields the empty string.
     */
    public static String runCommand(String cmd) {
        String result = "";

        try{

            Runtime rt = Runtime.getRuntime();
            Process proc = rt.exec(cmd);

            InputStream in = proc.getInputStream();

            byte[] buffer = new byte[1024];

            StringBuilder sb = new StringBuilder();
            int len;

            while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                sb.append(new String(buffer, 0, len));
            }

            result = sb.toString();
            in.close();
            proc.destroy();



        }catch(IOException e)
        {
            e.printStackTrace();
        }
        return result;
    }



    public static boolean isExternalSdMounted() {
        // Plain substring search of the whole mount table, so any line mentioning external_sd
        // counts as mounted.
        String result = runCommand("mount");
        int index = result.indexOf("external_sd");
        if (index >= 0){
            return true;
        } else {
            return false;
        }
    }

    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getStoragePath() {
        String storagePath = "";
        // The external_sd subdirectory is used only when it both exists and appears in the mount
        // table; otherwise the primary external storage root is used.
        if (hasExternalSd()) {
            if (isExternalSdMounted()) {
                storagePath = getExternalStoragePath() + "/external_sd";
            } else {
                storagePath = getExternalStoragePath();
            }
        } else {
            storagePath = getExternalStoragePath();
        }
        return storagePath;
    }

    public static String getBackupDirectory() {
        // Built from getStoragePath, unlike getBackupPath below, which uses StorageProvider's
        // preferred volume.
        return getStoragePath() + "/" + "Mobi_Usage_AppBackup";
    }

    public static String getBackupPath(Context context) {
        StorageVolume volume = StorageProvider.getInstance(context).getPreferredVolume();
        if (volume != null) {
            // joinPath accepts a mount point with or without a trailing slash; with no preferred
            // volume the caller gets "".
            return joinPath(volume.getMountPoint(), "Mobi_Usage_AppBackup");
        } else {
            return "";
        }
    }

    public static void sendMailWithAttachments(Context context, String emailTo, String subject,
                                               String text, ArrayList<Uri> list, String mimeType) {
        // With no attachments nothing is sent and no chooser appears.
        if (list == null || list.size() == 0) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        if (emailTo != null) {
            intent.setData(Uri.parse("mailto:" + emailTo));
            // setType below clears the data, so the address also goes where ACTION_SEND reads it
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailTo});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);

        // A null mimeType leaves the intent without a type.
        if (mimeType != null) {
            intent.setType(mimeType);
        }

        // Any failure to start the chooser is swallowed, so callers get no signal that nothing
        // opened.
        try {
            context.startActivity(Intent.createChooser(intent,
                    context.getResources().getString(R.string.share_title)));
        } catch (Exception e) {
        }
    }

    public static void sendMail(Context context, String emailTo, String subject, String text) {
        // Text-only mail: ACTION_SEND with type text/plain and no attachment.
        sendMailWithFile(context, emailTo, subject, text, null, "text/plain");
    }

    public static void sendMailWithFile(Context context, String emailTo, String subject,
                                        String text, String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (emailTo != null) {
            intent.setData(Uri.parse("mailto:" + emailTo));
            // setType below clears the data, so the address also goes where ACTION_SEND reads it
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {emailTo});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);

        if (path != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
        }

        if (mimeType != null) {
            intent.setType(mimeType);
        }

        try {
            context.startActivity(Intent.createChooser(intent,
                    context.getResources().getString(R.string.share_title)));
        } catch (Exception e) {
        }
    }

    /**
     * First tries the link defaultSource builds with its last flag set to true. If starting that
     * activity throws, it retries with false, and an exception from the retry reaches the caller.
     */
    public static void openStorePage(Context context, String packageName) {
        try{
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(defaultSource.getMarketUrl(packageName, context.getPackageName(), true))));
        }catch (Exception e){
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(defaultSource.getMarketUrl(packageName, context.getPackageName(), false))));
        }

    }

    public static void showDialogFromResources(Context context, int titleID, int messageID) {
        showDialog(context, context.getString(titleID), context.getString(messageID));
    }

    public static void showDialog(Context context, CharSequence title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // EmptyClickListener does nothing, so OK only dismisses the dialog, which AlertDialog
        // buttons do by default.
        builder.setPositiveButton(R.string.ok, new EmptyClickListener());
        builder.show();
    }

    /**
     * Returns null when string does not start with prefix. Otherwise returns the remainder after
     * the prefix plus one separator, e.g. ("/a/b/c", "/a") gives "b/c", and ("/a", "/a") gives "".
     * Neither argument may be null.
     */
    public static String stripPrefix(String string, String prefix) {
        if (string.startsWith(prefix)) {
            if (!prefix.endsWith("/")) {
                prefix += "/";
            }
            // The length check covers a string equal to the prefix, where the added separator
            // makes the prefix one character longer than the string.
            return string.length() < prefix.length() ? "" : string.substring(prefix.length());
        } else {
            return null;
        }
    }

    /**
     * For example, ("/mnt/sd/", "/x") and ("/mnt/sd", "x") both give "/mnt/sd/x"; only one slash
     * is trimmed from each side.
     */
    public static String joinPath(String path, String name) {
        if (!path.endsWith("/")) {
            path += "/";
        }
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        return path + name;
    }

    public static void showToastFromResource(Context context, int messageID, int duration) {
        showToast(context, context.getString(messageID), duration);
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        // A toast has no view of its own from Android 11 on.
        if (toast.getView() != null) {
            toast.getView().setBackgroundResource(R.drawable.translucent_textview);
        }
        toast.show();
    }

    public static void showWarningToast(final Context context){
        showToastFromResource(context, R.string.installing_app_warning, Toast.LENGTH_SHORT);
    }

    public static void shareItem(final Context context, final AppInfo appInfo) {
        // Passes "" as the recipient and uses the app name as the subject, with the store link,
        // built with its flag false, as the body.
        sendMail(context, "", appInfo.getName(), defaultSource.getMarketUrl(appInfo.getPackageName(), appInfo.getPackageName(), false));
    }

    public static void showFailureToast(final Context context) {
        AppUtils.showToastFromResource(context, R.string.backup_failure, Toast.LENGTH_SHORT);
    }

    /**
     * Returns "Beta" when the package lookup throws, and whatever versionName holds, including
     * null, otherwise.
     */
    public static String getAppVersionName(Context context){
        String appVersion = "Beta";
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            appVersion = packageInfo.versionName;
        }catch (Exception e){
        }
        return appVersion;
    }

    public static void sendFeedbackMail(final Context context, String text){
        // ACTION_SENDTO with mailto data limits the choice to mail apps. Nothing is sent until a
        // dialog button is pressed, and the chosen listener sets the final EXTRA_TEXT.
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + context.getString(R.string.feedback_mail_to)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " Feedback");

        final String extra = "\n\n--info--" +
                "\nPhone model: " + android.os.Build.MODEL +
                "\nSys Version: " + android.os.Build.VERSION.SDK +
                "\nApp Version: " + getAppVersionName(context);

        final String plain = text + extra;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.attach_debug_file);
        builder.setMessage(R.string.attach_debug_info);
        builder.setPositiveButton(R.string.attach, new FeedbackDebugListener(context, intent, plain) );
        builder.setNegativeButton(R.string.not_attach, new FeedbackPlainListener(intent, plain, context));
        builder.show();



    }

    /**
     * "auto" leaves the locale unchanged. Otherwise a value such as "pt_BR" becomes Locale("pt",
     * "BR") and "de" becomes Locale("de"), and the result is set as the JVM default and applied to
     * the base context's resources. Views inflated before this call keep their text.
     */
    public static void applyLanguage(Activity activity){
        String language = SettingActivity.getLanguage(activity);
        if(!TextUtils.equals(language, "auto")){
            Locale locale = null;
            if(language.contains("_")) {
                // Only the first two parts are used, so any third underscore-separated part is
                // ignored.
                String[] parts = language.split("_");
                locale =  new Locale(parts[0], parts[1]);
            }else{
                locale =  new Locale(language);
            }
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            activity.getBaseContext().getResources().updateConfiguration(config,
                    activity.getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Kills the app's own process at once; the context argument is not used.
     */
    public static void killApp(final Context context){
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    /**
     * Returns false only on the first call, which also stores true; every later call returns true.
     * commit writes the flag before returning.
     */
    public static boolean checkVirusScanNotified(final Context context){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String flag = "virus_scan_notified";
        boolean notified =  sharedPreferences.getBoolean(flag, false);
        if(notified == false){
            sharedPreferences.edit().putBoolean(flag, true).commit();
        }
        return notified;
    }

    public static final MarketSource defaultSource = MarketSource.google;

    // Logging is a no-op.
    public static void logMessage(String message) {
    }

    /**
     * How this build shows ads and where it looks for its updates.
     */
    public static class AdConfig {
        public static boolean isEnabled() {
            // Ads are shown unless AdSettings reports the ad-free state.
            return !AdSettings.isAdFree();
        }

        public static boolean isAutoUpdateAllowed() {
            return true;
        }

        public static String getUpdateSource() {
            // The enum constant's name, "google" for the default source.
            return defaultSource.name();
        }
    }
}
