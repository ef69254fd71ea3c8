/*
 * Callbacks for an update check: VersionChecker.checkUpdateinThread calls onFetchedData, then
 * hasUpdate or noUpdateNotification, then onFetchedRecommendApp, all from its worker thread.
 */
package com.evletra.ads.sdk;

import java.util.List;

import org.json.JSONObject;

/**
 * Told what an update check found.
 */
public interface CheckerEventListener {
    void hasUpdate(JSONObject js);

    void noUpdateNotification();

    void onPkgUpdateNotifcation(List<String> packages);

    void onSavedRecommendAppData(List<RecommendApp> apps);

    void onFetchedRecommendApp(RecommendApp app);

    void onFetchedData(JSONObject js);
}
