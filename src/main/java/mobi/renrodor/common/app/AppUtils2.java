/*
 * Static helpers for an app-backup program: formatting sizes and dates, converting between
 * drawables, bitmaps and PNG bytes, copying, moving, zipping and unzipping files, storing the
 * selected package list through SettingActivity, and launching market, URL and uninstall intents.
 * Several helpers call each other: moveFile calls copyFileToDir, which calls copyFile;
 * drawableToScaledBitmap calls drawableToBitmap; and openMarketPage falls back to openUrl. Most
 * file helpers report failure through a false return, a null bitmap or a partial string rather
 * than by throwing. zipFiles and copyFileToDir report progress to an optional BytesListener.
 */
package mobi.renrodor.common.app;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import mobi.renrodor.appbackup.SettingActivity;
import mobi.renrodor.appbackup.BackupLog;
import mobi.renrodor.appbackup.MarketSource;
import mobi.renrodor.appbackup.backup.BytesListener;

public class AppUtils2 {

    private static long lastCheckTime = 0L;


    /**
     * Picks the largest unit the size reaches, using powers of 1024, and keeps one decimal place.
     * For example, 1572864 bytes is 1.5 × 1048576, giving "1.5MB". Anything below one megabyte is
     * shown in KB, so 512 bytes gives "0.5KB".
     */
    public static String formatSize(long size) {
        String result = "";
        if(size >= 1073741824L) {
            result = formatDecimal((double)size / 1073741824.0D, 1) + "GB";
        }else if(size >= 1048576L) {
            result = formatDecimal((double) size / 1048576.0D, 1) + "MB";
        }else if(size < 1048576L) {
            result = formatDecimal((double)size / 1024.0D, 1) + "KB";
        }
        return result;
    }

    /**
     * new BigDecimal(double) keeps the exact binary value of the double, so HALF_DOWN only rounds
     * down on a true tie. For example, 0.25 is exact and becomes "0.2" at scale 1.
     */
    public static String formatDecimal(double value, int scale) {
        BigDecimal decimal = new BigDecimal(value);
        return decimal.setScale(scale, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    /**
     * Formats epoch milliseconds as year-month-day in the device's default time zone. A formatter
     * is created per call, so no SimpleDateFormat instance is shared between threads.
     */
    public static String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect on the output.
     */
    public static byte[] bitmapToPng(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Returns null if decoding runs out of memory, and decodeByteArray also returns null for bytes
     * that are not an image, so callers must check for null.
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Renders the drawable at its intrinsic size onto a new bitmap and returns null on
     * OutOfMemoryError.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        try {
            // An opaque drawable needs no alpha channel, so RGB_565 is used; all other drawables
            // get ARGB_4444.
            Bitmap.Config config = PixelFormat.OPAQUE == drawable.getOpacity()?Bitmap.Config.RGB_565:Bitmap.Config.ARGB_4444;
            // Width and height are clamped to at least 1 because drawables with no intrinsic size
            // report -1, and createBitmap rejects non-positive sizes. The bounds set below still
            // use the raw intrinsic size.
            Bitmap created = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), config);
            if(created != null) {
                Canvas canvas = new Canvas(created);
                drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                drawable.draw(canvas);
                return created;
            }

            bitmap = null;
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Renders at intrinsic size, then scales to width × height with filtering. createScaledBitmap
     * can return the source itself when the sizes already match, so the source is recycled only
     * when a separate bitmap was made and the caller asked for it. Returns null when rendering
     * failed.
     */
    public static Bitmap drawableToScaledBitmap(Drawable drawable, int width, int height, boolean recycleSource) {
        Bitmap source = drawableToBitmap(drawable);
        Bitmap scaled;
        if(source != null) {
            scaled = Bitmap.createScaledBitmap(source, width, height, true);
            if(source != scaled && recycleSource) {
                source.recycle();
            }
        } else {
            scaled = null;
        }

        return scaled;
    }

    /**
     * Copies into destDir/destName, then deletes the source unless keepSource is set. Returns
     * false if the copy fails, or if the delete fails, in which case both files remain.
     */
    public static boolean moveFile(String sourcePath, String destDir, String destName, boolean keepSource) {
        boolean result = copyFileToDir(new File(sourcePath), destDir, destName, null, null);
        if(result) {
            if(keepSource) {
                result = true;
            } else {
                result = (new File(sourcePath)).delete();
            }
        }

        return result;
    }

    /**
     * Creates destDir when it is missing, then copies to destDir + "/" + destName while keeping
     * the source's modification time. The listener gets the whole source length once after the
     * copy, whether or not the copy succeeded. If the directory cannot be created, nothing is
     * copied and the method returns false.
     */
    public static boolean copyFileToDir(File source, String destDir, String destName, AppLogger logger, BytesListener listener) {
        boolean result = false;
        File dir = new File(destDir);
        if(dir.exists() || dir.mkdirs()) {
            destDir = destDir + "/" + destName;
            result = copyFile(source, new File(destDir), logger, true);
            if(listener != null) {
                listener.onBytes(source.length());
            }
        } else if(null != logger) {
            logger.log("failed to create dir" + dir.getAbsolutePath());
        }

        return result;
    }

    /**
     * Copies with a single FileChannel.transferTo call, then syncs the output descriptor so the
     * data reaches storage before true is returned. Failures are logged and return false.
     */
    public static boolean copyFile(File source, File dest, AppLogger logger, boolean keepLastModified) {
        long lastModified = source.lastModified();
        FileOutputStream outputStream = null;
        FileInputStream inputStream = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;

        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(dest);
            inputChannel = inputStream.getChannel();
            outputChannel = outputStream.getChannel();
            inputChannel.transferTo(0L, inputChannel.size(), outputChannel);
            outputStream.getFD().sync();
            return true;
        } catch (IOException e) {
            if(logger != null) {
                logger.log(e.getMessage());
            }
            e.printStackTrace();
            return false;
        } finally {
            try {
                // This runs in finally, so dest gets the source timestamp even after a failed
                // copy, as long as some dest file exists.
                if(keepLastModified) {
                    dest.setLastModified(lastModified);
                }
                if(inputChannel != null) {
                    inputChannel.close();
                }
                if(inputStream != null) {
                    inputStream.close();
                }
                if(outputChannel != null) {
                    outputChannel.close();
                }
                if(outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                // Errors while closing are ignored and do not change the result already chosen.
                ;
            }

        }

    }

    /**
     * Writes with the platform default charset and replaces any existing file. Returns true only
     * when both the write and the automatic close succeed.
     */
    public static boolean writeTextFile(String path, String text) {
        boolean result = false;

        try (FileWriter writer = new FileWriter(path)) {
            writer.write(text);
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Writes the bitmap as a PNG to path. Returns false if the file cannot be opened or written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        boolean result = false;

        try {
            FileOutputStream stream = new FileOutputStream(path);
            if(stream != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
                result = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Stores each path as a flat entry named only by its file name. Two inputs with the same name
     * in different directories would trigger a duplicate-entry ZipException, which returns false
     * and deletes the archive.
     */
    public static boolean zipFiles(String zipPath, String[] paths, BytesListener listener) {
        BackupLog.log("making apz");
        boolean zipped = false;

        try {
            ZipOutputStream zipStream = new ZipOutputStream(new FileOutputStream(zipPath));

            for(int i = 0; i < paths.length; ++i) {
                String path = paths[i];
                File file = new File(path);
                FileInputStream inputStream = new FileInputStream(file);
                zipStream.putNextEntry(new ZipEntry(file.getName()));
                // Progress is approximate: every 20 reads of this 512-byte buffer report 10240
                // bytes. A 25000-byte file takes 49 reads (48 full reads plus one of 424 bytes),
                // so it reports twice, for 20480 bytes. The remainder is never reported.
                byte[] buffer = new byte[512];
                int chunks = 0;

                while(true) {
                    int read = inputStream.read(buffer);
                    if(read == -1) {
                        inputStream.close();
                        break;
                    }

                    zipStream.write(buffer, 0, read);
                    ++chunks;
                    if(chunks % 20 == 0 && listener != null) {
                        listener.onBytes(10240L);
                    }
                }
            }

            // Closing writes the zip's central directory. Only after it succeeds is zipped set,
            // which stops the cleanup in finally from deleting the archive.
            zipStream.close();
            zipped = true;
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // remove the partial archive when zipping failed
            if(!zipped) {
                File zipFile = new File(zipPath);
                if(zipFile.exists()) {
                    zipFile.delete();
                }
            }

        }

    }

    /**
     * Extracts every file entry into the directory that holds the zip, naming each output file by
     * its entry name and overwriting existing files. Errors are printed and end the extraction.
     */
    public static void unzipFile(File zipFile) {
        try {
            ZipInputStream zipStream = new ZipInputStream(new FileInputStream(zipFile));

            while(true) {
                ZipEntry entry;
                // Skips directory entries. Reaching the end of the archive closes the stream and
                // returns.
                do {
                    if((entry = zipStream.getNextEntry()) == null) {
                        zipStream.close();
                        return;
                    }
                } while(entry.isDirectory());

                File parentDir = zipFile.getParentFile();
                String path = parentDir.getAbsolutePath() + File.separator + entry.getName();
                File outFile = new File(path);
                // Entries whose canonical path falls outside parentDir, such as names containing
                // "../", are skipped instead of written.
                if(!isInsideDir(parentDir, outFile)) {
                    continue;
                }
                FileOutputStream outputStream = new FileOutputStream(outFile);
                byte[] buffer = new byte[512];

                while(true) {
                    int read;
                    // Here -1 marks the end of the current entry, not the end of the archive.
                    if((read = zipStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, read);
                        continue;
                    }

                    outputStream.close();
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Adding a trailing separator stops a sibling such as "/data/app2/x" from matching the
     * directory "/data/app". Canonical paths resolve ".." and symbolic links before the
     * comparison.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if(!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Reads the whole file with the default charset. On an error it returns whatever was read so
     * far, or an empty string if the file could not be opened.
     */
    public static String readTextFile(File file) {
        StringBuilder builder = new StringBuilder();

        try (FileReader reader = new FileReader(file)) {
            char[] buffer = new char[512];

            while(true) {
                int read;
                if((read = reader.read(buffer)) != -1) {
                    builder.append(buffer, 0, read);
                    continue;
                }

                break;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Returns null when the file cannot be decoded or memory runs out.
     */
    public static Bitmap loadBitmapFile(File file) {
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }

        return bitmap;
    }


    /**
     * Saves the package names of selected apps, each followed by "---", for example
     * "a.b---c.d---". If nothing is selected, an empty string is stored.
     */
    public static void saveSelectedItems(Context context, List<AppInfo> whitelist) {
        StringBuilder builder = new StringBuilder();

        for(AppInfo app : whitelist) {
            if (app.isSelected()) {
                builder.append(app.getPackageName() + "---");
            }
        }

        SettingActivity.setWhiteList(context, builder.toString());
    }


    /**
     * Splits the stored string on "---" and drops empty pieces, so a trailing separator or an
     * empty setting adds no blank names. For example, "a.b---c.d---" gives [a.b, c.d]. Any
     * exception returns the list built so far.
     */
    public static List<String> loadSelectedItems(Context context) {

        List<String> packageNames = new ArrayList<String>();

        try {
            String whiteList = SettingActivity.getWhiteList(context);
            String[] splits = whiteList.split("---");
            if(splits!=null&&splits.length>0){
                for (String split : splits) {
                    if(!split.equals("")){
                        packageNames.add(split);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return packageNames;
    }

    /**
     * Converts dp to pixels using the system display density.
     */
    public static int dpToPx(int dp) {
        // Uses Resources.getSystem(), so the density comes from the system display rather than
        // from a given context. At density 2.75, 10 dp is 27.5, which rounds to 28.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Opens the given market URL, or the Google Play Store page for a package
     *
     * @param packageName
     */
    public static void openMarketPage(final String packageName, final Context context, final String marketUrl) {
        // A non-null marketUrl is opened as is. Otherwise the market intent is pinned to the
        // com.android.vending activity if one resolves. If no activity resolves, if none is that
        // package, or if anything throws, openUrl(null) opens the calling app's own market page
        // instead of packageName's page.
        try {
            if (marketUrl != null) {
                openUrl(context, marketUrl);
            } else {
                String googlePlayUrl = "market://details?id=" + packageName;

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse(googlePlayUrl));

                PackageManager packageManager = context.getPackageManager();
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
                if (resolveInfos != null && resolveInfos.size() > 0) {
                    for (ResolveInfo resolveInfo : resolveInfos) {
                        ActivityInfo actInfo = resolveInfo.activityInfo;
                        if (actInfo.packageName.equals("com.android.vending")) {
                            intent.setComponent(new ComponentName(actInfo.packageName, actInfo.name));
                            context.startActivity(intent);
                            break;
                        } else {
                            // Comparing with the last list element means the fallback runs only
                            // once, after every resolved activity has been checked.
                            if (resolveInfo.equals(resolveInfos.get(resolveInfos.size() - 1))) {//last
                                // has no google play store
                                openUrl(context, null);
                            }
                        }
                    }
                } else {
                    openUrl(context, null);
                }
            }
        } catch (Exception e) {
            openUrl(context, null);//default
        }
    }

    /**
     * Opens the given URL, or this app's Google market page if it is empty.
     *
     * @param context
     * @param url
     */
    public static void openUrl(Context context, String url) {

        // An empty or null URL is replaced with the Google market URL for the context's own
        // package.
        Uri uri;
        if (!TextUtils.isEmpty(url)) {
            uri = Uri.parse(url);
        } else {
            uri = Uri.parse(MarketSource.google.getMarketUrl(context.getPackageName(), context.getPackageName(), false));
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // Failures to start the activity, such as no app handling the URI, are silently
            // ignored.
            context.startActivity(intent);
        } catch (Exception ex) {
        }
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no default network. A network that is still connecting counts
        // as available.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * ACTION_DELETE with a "package:" URI asks the system to show its uninstall confirmation. The
     * outcome is not returned, and only ActivityNotFoundException is caught.
     */
    public static void uninstallPackage(Context context, String packageName) {
        try {
            Uri packageUri = Uri.parse("package:" + packageName);
            Intent uninstallIntent = new Intent(
                    Intent.ACTION_DELETE, packageUri);
            context.startActivity(uninstallIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
