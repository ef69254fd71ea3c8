/*
 * Static helpers for the ad code: dp-to-pixel conversion, reading an asset or stream into a
 * String, scheduling the next promotion time through AdsPreference, and building a date-based MD5
 * token from a date in a fixed UTC offset. None of the methods keeps state of its own.
 */
package mobi.renrodor.advertise.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import mobi.renrodor.advertise.common.ads.AdsPreference;

public class AdUtil {
    private static String TAG = "AdUtil";

    /**
     * Uses the system display metrics rather than an app context; with density 2.0, 10 dp becomes
     * round(20.0) = 20 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Read errors are logged and whatever bytes were read so far are returned, so a failed or
     * missing file yields a short or empty string, never null.
     */
    public static String readAssetFile(Context context, String fileName) {
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream outArray = new ByteArrayOutputStream();
        AdLogger.log("", "~~~~~~~~~~~getConfigJSON ");
        try {
            bufferedInputStream = new BufferedInputStream(context.getAssets().open(fileName));
            byte[] buffer = new byte[4096];
            int read = 0;
            // A buffered read into a non-empty buffer returns at least one byte or -1 at the end,
            // so testing for a value above 0 ends the loop at end of stream.
            while ((read = bufferedInputStream.read(buffer)) > 0) {
                outArray.write(buffer, 0, read);
            }

        } catch (Exception e) {
            Log.e("", "~~~~~~~~~~~getConfigJSON.IOException :" + e.getMessage());
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException ex) {
                }
            }
        }
        AdLogger.log("", "~~~~~~~~~~~getConfigJSON :" + outArray.toString());
        // Decodes the bytes with the platform default charset.
        return outArray.toString();

    }


    /**
     * Adds one calendar day to now; for example, 10:00 today is stored as 10:00 tomorrow in epoch
     * milliseconds.
     */
    public static void setNextPromotionTimestamp(Context context) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, 1);
        AdsPreference.getInstance(context).setPromotionTimestamp(cal.getTimeInMillis());
    }

    /**
     * Offsets above 13 or below -12 are replaced with 0. For example, 8 gives 8 * 3,600,000 =
     * 28,800,000 ms, and the first zone ID with that raw offset names a fixed zone.
     */
    public static String formatDateForOffset(float utcOffset) {
        utcOffset = utcOffset > 13 ? 0 : utcOffset;
        utcOffset = utcOffset < -12 ? 0 : utcOffset;
        int timeZoneOffsetinMillis = (int) (utcOffset * 60 * 60 * 1000);
        // Returns the IDs whose raw offset equals this value; fractional offsets such as 5.5
        // become 19,800,000 ms.
        String[] timeZones = TimeZone.getAvailableIDs(timeZoneOffsetinMillis);

        // If no zone has this offset the device default is used, so the date then comes from the
        // local zone rather than the requested one.
        TimeZone timeZone = timeZones.length == 0 ? TimeZone.getDefault() : new SimpleTimeZone(timeZoneOffsetinMillis, timeZones[0]);
        // Only the date part is kept, so the result changes once a day at midnight in the chosen
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateFormat.setTimeZone(timeZone);

        return dateFormat.format(new Date());
    }

    /**
     * The token is stable for a whole day in the UTC+8 date and changes when that date rolls over.
     */
    public static String getSkyeyeToken() {
        AdLogger.log("", "~~~~~~~~~~~~~source:skyeye" + AdUtil.formatDateForOffset(8));
        return AdUtil.md5Hex("skyeye" + AdUtil.formatDateForOffset(8));
    }

    /**
     * Returns null if MD5 or UTF-8 is unavailable; otherwise returns 32 lowercase hex characters,
     * two for each of the 16 digest bytes.
     */
    public static String md5Hex(String s) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        byte[] digest = new byte[0];
        try {
            digest = messageDigest.digest(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder sb = new StringBuilder(2 * digest.length);
        for (byte b : digest) {
            // toHexString drops leading zeros, so a byte such as 0x0a would give "a"; the padding
            // restores it to "0a".
            if ((b & 0xFF) < 0x10)
                sb.append("0");
            sb.append(Integer.toHexString(b & 0xFF));
        }
        return sb.toString();
    }


    /**
     * Reads to end of stream, closes both streams and decodes with the platform default charset;
     * on any exception it logs and returns null.
     */
    public static String streamToString(InputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] byte_buff = new byte[1024];
            int i;
            while ((i = is.read(byte_buff)) != -1) {
                bo.write(byte_buff, 0, i);
            }

            bo.close();
            is.close();
            byte[] content = bo.toByteArray();
            return new String(content);
        } catch (Exception ex) {
            Log.e("", ex.toString());
            return null;
        }
    }
}
