package com.evletra.ads.sdk;

import org.json.JSONObject;

/**
 * The outcome of an update check: whether a newer version exists, and the server's reply (null
 * when there was none).
 */
public class CheckerResult {
    public boolean needUpdate;
    public JSONObject js;
}
