package mobi.rennovik.moduletlfamily.common;

public interface GetDataListener {
    /**
     * Called on the HTTP worker thread with the parsed response data, or with null when the
     * request fails or its body doesn't parse.
     */
    void requestSuccess(Object responseResult);
}
