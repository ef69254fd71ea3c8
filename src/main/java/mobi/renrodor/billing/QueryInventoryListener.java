package mobi.renrodor.billing;

/**
 * Callback for querying inventory
 */
public interface QueryInventoryListener {
    /**
     * Receives the query result together with the inventory.
     */
    void onQueryInventoryFinished(IabResult result, Inventory inv);
}
