package ars.apk.SmartConverterapk;

import android.content.Context;

import mobi.renrodor.advertise.interf.AdConfigure;
import mobi.renrodor.advertise.util.AdUtil;

/**
 * The app's ad set-up for AdLoadMaster.init: its network ids, and the ad configuration it ships
 * with in assets/ads_default.json until the server's arrives.
 */
public class AppAdConfigure implements AdConfigure {
    private final Context context;

    public AppAdConfigure(Context context) {
        this.context = context;
    }

    @Override
    public String getAdmobAppId() {
        return "ca-app-pub-0000000000000000~0000000000";
    }

    @Override
    public String getBaiduJsonString() {
        return "{\"native\":[{\"pid\":10001},{\"pid\":10002},{\"pid\":10003}]}";
    }

    @Override
    public String getDefaultAdJsonString() {
        return AdUtil.readAssetFile(context, "ads_default.json");
    }
}
