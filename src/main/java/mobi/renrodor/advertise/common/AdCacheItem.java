/*
 * Holds one cached ad entry: two identifiers and a request time fixed at construction, plus a load
 * time and an untyped payload that stay unset until their setters are called.
 */
package mobi.renrodor.advertise.common;

public class AdCacheItem {

    public String placementItemId;
    public String placementId;
    /**
     * Set once by the constructor; no setter exists.
     */
    public long requestTimestamp;
    /**
     * Stays 0 until setLoadedTimestamp is called, so 0 means not yet loaded.
     */
    public long loadedTimestamp;
    /**
     * Untyped, so callers must cast it back to whatever type they stored.
     */
    private Object payload;

    public AdCacheItem(String placementItemId, String placementId, long requestTimestamp) {
        this.placementId = placementId;
        this.placementItemId = placementItemId;
        this.requestTimestamp = requestTimestamp;
    }


    public String getPlacementItemId() {
        return placementItemId;
    }


    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public String getPlacementId() {
        return placementId;
    }

    public long getLoadedTimestamp() {
        return loadedTimestamp;
    }

    public void setLoadedTimestamp(long loadedTimestamp) {
        this.loadedTimestamp = loadedTimestamp;
    }

    public long getRequestTimestamp() {
        return requestTimestamp;
    }

    @Override
    public String toString() {
        // Leaves out the payload, so logging an item never prints ad content.
        return "AdCacheItem{" +
                "placementId='" + placementId + '\'' +
                ", placementItemId='" + placementItemId + '\'' +
                ", requestTimestamp=" + requestTimestamp +
                ", loadedTimestamp=" + loadedTimestamp +
                '}';
    }
}
