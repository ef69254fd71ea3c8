package mobi.rennovik.moduletlfamily.common;

public interface GetDataListener {
    /**
     * Called only on success, on the HTTP worker thread, with the parsed response data.
     */
    void requestSuccess(Object responseResult);
}
