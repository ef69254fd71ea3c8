/*
 * Lists the ad handlers, each tagged with a fixed two-letter code.
 */
package mobi.renrodor.advertise.common;

public enum AdHandlerId {
    BAIDU_HANDLER_ID("DU"),
    FACEBOOK_HANDLER_ID("FB"),
    MOBVISTA_HANDLER_ID("MV"),
    ADMOB_HANDLER_ID("AM");


    private final String code;

    /**
     * Each constant's code is fixed here and read back through getCode.
     */
    private AdHandlerId(String code) {
        this.code = code;
    }



    public String getCode() {
        return code;
    }
}
