/*
 * Static helpers for a list of other packages and for leaving the app. getPageList drops the
 * caller's own package, marks items whose package is installed, and orders them with one randomly
 * chosen entry first. The launch methods start another package either through its launcher
 * activity or through a view intent. The rest check connectivity, format today's date for an hour
 * offset, and produce a hex MD5 digest. No method keeps state between calls, so they can be called
 * in any order.
 */
package mobi.rennovik.moduletlfamily.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import mobi.rennovik.moduletlfamily.common.FamilyItemData;

public class FamilyUtil {

    /**
     * Builds the display order without changing originList itself, though its items are mutated:
     * an item found among installed applications gets setIsinstalled(true), and nothing here ever
     * resets the flag to false. Items whose package equals currentPKg are left out entirely.
     */
    public static List<FamilyItemData> getPageList(Context context,
            String currentPKg,List<FamilyItemData> originList) {
        List<FamilyItemData> pageList = new ArrayList<FamilyItemData>();
        List<FamilyItemData> importantList = new ArrayList<FamilyItemData>();
        List<FamilyItemData> nonImportantList = new ArrayList<FamilyItemData>();
        for (FamilyItemData itemData : originList) {
            //filter item which is current pkg
            if (itemData.getPkg_name().equals(currentPKg)) {
                continue;
            }

            if (itemData.getImportant()) {
                importantList.add(itemData);
            } else {
                nonImportantList.add(itemData);
            }

            // The full installed-application list is fetched again for every remaining item and
            // scanned until the first package-name match.
            List<ApplicationInfo> applicationInfos = getInstalledApplication(context);
            for (ApplicationInfo info: applicationInfos) {
                if (itemData.getPkg_name().equals(info.packageName)) {
                    itemData.setIsinstalled(true);
                    break;
                }
            }
        }

        //分别随机第一页要显示的搜索项
        if (importantList.size() > 0) {
            // Math.random() is below 1, so the index is always 0 to size-1. Example: important
            // [A,B,C], non-important [D] and index 1 give B, A, C, D; the others keep their
            // original order after the picked one.
            int valuable_random = (int) (Math.random() * importantList.size());
            pageList.add(importantList.get(valuable_random));
            importantList.remove(valuable_random);
            pageList.addAll(importantList);
            pageList.addAll(nonImportantList);
        } else if (nonImportantList.size() > 0) {
            // Reached only when no item is important; the same random-first rule applies to the
            // non-important items. If both lists are empty, an empty list is returned.
            int useless_random = (int) (Math.random() * nonImportantList.size());
            pageList.add(nonImportantList.get(useless_random));
            nonImportantList.remove(useless_random);
            pageList.addAll(nonImportantList);

        }
        return  pageList;
    }


    public static List<ApplicationInfo> getInstalledApplication(Context context) {
        List<ApplicationInfo> applicationInfos = context.getPackageManager().getInstalledApplications
                (PackageManager.GET_META_DATA);
        return applicationInfos;
    }

    /**
     * Resolves the package's launcher activity and starts it by explicit component. Returns
     * quietly when the package is not installed (the NameNotFoundException only prints its trace)
     * or has no CATEGORY_LAUNCHER activity; with several, the first one queryIntentActivities
     * returns is used.
     */
    public static void doStartApplicationWithPackageName(Context context, String packagename) {

        // 通过包名获取此APP详细信息
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            // packagename = 参数packname
            String packageName = resolveinfo.activityInfo.packageName;
            // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
            String className = resolveinfo.activityInfo.name;
            // LAUNCHER Intent
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // 设置ComponentName参数1:packagename参数2:MainActivity路径
            ComponentName cn = new ComponentName(packageName, className);
            intent.setComponent(cn);
            context.startActivity(intent);
        }
    }


    /**
     * Returns false when there is no active network, otherwise whether that network reports itself
     * available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        if (ni != null) {
            return ni.isAvailable();
        } else {
            return false;
        }
    }

    /**
     * The offset is in hours and may be fractional; values above 13 or below -12 fall back to 0.
     * Example: 5.5 becomes 19,800,000 ms, the first zone ID with that raw offset names a
     * SimpleTimeZone without daylight-saving rules, and today is printed as yyyy-MM-dd in it. With
     * no matching zone ID the device's default zone is used.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getFormatedDateString(float off) {
        TimeZone tz = null;

        if (off > 13 || off < -12) {
            off = 0;
        }
        final String cities[] = TimeZone.getAvailableIDs((int) (off * 60 * 60 * 1000));
        if (cities.length == 0) {
            tz = TimeZone.getDefault();
        } else {
            tz = new SimpleTimeZone((int) (off * 60 * 60 * 1000), cities[0]);
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter.setTimeZone(tz);
        Date currentTime = new Date();
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or null if MD5 or UTF-8
     * is unavailable.
     */
    public static String stringToMD5(String plainText) {
        String retString = null;
        byte[] unencodedBytes = null;
        try {
            final MessageDigest hash = MessageDigest.getInstance("MD5");

            unencodedBytes = hash.digest(plainText.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return retString;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return retString;
        }
        StringBuilder stringBuilder = new StringBuilder(unencodedBytes.length * 2);
        // Convert unencoded to hex
        for (byte unencodedByte : unencodedBytes) {
            // Masking with 0xFF maps negative bytes to 0..255, so each byte yields at most two hex
            // digits; a single digit gets a leading zero, e.g. 0x0A gives "a" and then "0a".
            final String hex = Integer.toHexString(0xFF & unencodedByte);
            if (hex.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hex);
        }
        retString = stringBuilder.toString();
        return retString;
    }

    /**
     * Uses the system's launch intent for the package; does nothing when the package is missing or
     * has no launcher entry.
     */
    public static void launchPkg(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }

    }

    /**
     * The URL is parsed without checks and handed to whatever app handles ACTION_VIEW for it; if
     * none does, startActivity throws ActivityNotFoundException.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        context.startActivity(intent);
    }

}
