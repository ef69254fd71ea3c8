/*
 * Keeps per-ad-group counters of shown, clicked and cancelled events in a private
 * SharedPreferences file, and exports them as JSON. getInstance creates one process-wide instance
 * on first use. Each on... method reads the current count through its matching get... method, adds
 * one and commits the new value. Keys have the form prefix, dash, ID. getAllData splits each key
 * on the dash to group the three counts by ID.
 */
package com.evletra.ads.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdStat {
    private static String TAG = "VersionChecker";

    private final String sPreferenceKey = "evletra_stat";
    private final String sAdShownTimesKeyPrefix = "ad_shown_times";
    private final String sAdClickedTimesKeyPrefix = "ad_clicked_times";
    private final String sAdCancelledTimesKeyPrefix = "ad_cancelled_times";
    private final String sCut = "-";

    private SharedPreferences mSharedPreferences = null;

    private boolean isTest = false;

    private static AdStat sAdStat = null;

    /**
     * Only the first call's context and isTest are used, because later calls return the stored
     * instance and ignore their arguments.
     */
    public static AdStat getInstance(Context context, boolean isTest) {
        if (sAdStat == null) {
            sAdStat = new AdStat(context, isTest);
        }
        return sAdStat;
    }

    private AdStat(Context context, boolean isTest) {
        this.isTest = isTest;
        // The file is named evletra_stat and opened in MODE_PRIVATE.
        mSharedPreferences = context.getSharedPreferences(sPreferenceKey, Context.MODE_PRIVATE);
    }

    private String getAdShownTimesKey(int adgroupID) {
        // For example, ID 7 gives the key ad_shown_times-7.
        return sAdShownTimesKeyPrefix + sCut + adgroupID;
    }

    // call this method when ad shown.
    // then, the shown times +1
    public void onAdShown(int adgroupID) {
        String _key = getAdShownTimesKey(adgroupID);
        int _shownTimes = getAdShownTimes(adgroupID);
        _shownTimes++;
        // commit writes synchronously before it returns. The count is read and written in two
        // separate steps.
        mSharedPreferences.edit().putInt(_key, _shownTimes).commit();
        if (isTest) {
            Log.d(TAG, "on ad shown: " + _shownTimes);
        }
    }

    public int getAdShownTimes(int adgroupID) {
        String _key = getAdShownTimesKey(adgroupID);
        // A key that is not there yields 0, so a group that was never shown counts as zero.
        int _times = mSharedPreferences.getInt(_key, 0);

        if (isTest) {
            Log.d(TAG, "get ad shown times:  " + _times);
        }

        return _times;
    }

    private String getAdClickedTimesKey(int adgroupID) {
        return sAdClickedTimesKeyPrefix + sCut + adgroupID;
    }

    public void onAdClicked(int adgroupID) {
        String _key = getAdClickedTimesKey(adgroupID);
        int _clickedTimes = getAdClickedTimes(adgroupID);
        _clickedTimes++;
        mSharedPreferences.edit().putInt(_key, _clickedTimes).commit();
        if (isTest) {
            Log.d(TAG, "on ad click: " + _clickedTimes);
        }
    }

    public int getAdClickedTimes(int adgroupID) {
        String _key = getAdClickedTimesKey(adgroupID);

        int _clickedTimes = mSharedPreferences.getInt(_key, 0);
        if (isTest) {
            Log.d(TAG, "get ad clicked times: " + _clickedTimes);
        }

        return _clickedTimes;
    }

    private String getAdCancelledTimesKey(int adgroupID) {
        return sAdCancelledTimesKeyPrefix + sCut + adgroupID;
    }

    public void onAdCancelled(int adgroupID) {
        String _key = getAdCancelledTimesKey(adgroupID);
        int _cancelledTimes = getAdCancelledTimes(adgroupID);
        _cancelledTimes++;
        mSharedPreferences.edit().putInt(_key, _cancelledTimes).commit();

        if (isTest) {
            Log.d(TAG, "on ad cancelled: " + _cancelledTimes);
        }
    }

    public int getAdCancelledTimes(int adgroupID) {
        String _key = getAdCancelledTimesKey(adgroupID);

        int _cancelledTimes = mSharedPreferences.getInt(_key, 0);
        if (isTest) {
            Log.d(TAG, "get ad cancelled: " + _cancelledTimes);
        }

        return _cancelledTimes;
    }

    private String getAdgroupIDFromKey(String key) {
        // split takes a regex, and a lone dash matches literally. Index 1 is the text after the
        // first dash, so ad_clicked_times-12 gives 12.
        String[] _keys = key.split(sCut);
        return _keys[1];
    }

    public String getAllData() {
        Map<String, ?> _map = mSharedPreferences.getAll();
        Set<String> _keys = _map.keySet();
        // Maps each ID to an array of three counts: shown, clicked, cancelled.
        Map<String, int[]> _adgroupsAndTimes = new HashMap<String, int[]>();

        int[] _times = null;

        for (String key : _keys) {
            Log.d(TAG, "key:" + key);
            String _adgroupID = getAdgroupIDFromKey(key);

            if (_adgroupsAndTimes.containsKey(_adgroupID)) {
                _times = _adgroupsAndTimes.get(_adgroupID);
            } else {
                // A new group starts with all three counts at 0, so any counter missing from the
                // preferences is reported as 0.
                _times = new int[3];
                _adgroupsAndTimes.put(_adgroupID, _times);
            }

            if (key.startsWith(sAdShownTimesKeyPrefix)) {
                // The stored values come from putInt, so they unbox as Integer.
                _times[0] = (Integer) _map.get(key);
            } else if (key.startsWith(sAdClickedTimesKeyPrefix)) {
                _times[1] = (Integer) _map.get(key);
            } else if (key.startsWith(sAdCancelledTimesKeyPrefix)) {
                _times[2] = (Integer) _map.get(key);
            }
        }

        // The result stays empty if building the JSON throws. A normal result looks like
        // {"12":[5,1,0]}.
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();

            for (String adgroup : _adgroupsAndTimes.keySet()) {
                _times = _adgroupsAndTimes.get(adgroup);
                JSONArray adgroupArray = new JSONArray();
                for (int i : _times) {
                    adgroupArray.put(i);
                }
                jsonObject.put(adgroup, adgroupArray);
            }
            json = jsonObject.toString();
        } catch (Exception e) {

        }

        return json;
    }
}
