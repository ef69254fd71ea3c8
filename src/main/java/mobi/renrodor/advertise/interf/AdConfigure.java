package mobi.renrodor.advertise.interf;

/**
 * What the app hands to AdLoadMaster.init: its network ids and the ad configuration it ships with.
 */
public interface AdConfigure {
    String getAdmobAppId();

    String getBaiduJsonString();

    String getDefaultAdJsonString();
}
