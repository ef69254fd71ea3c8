package mobi.renrodor.billing;

/**
 * Callback that notifies when a purchase is finished.
 */
public interface PurchaseFinishedListener {
    /**
     * Only the result is passed; check isSuccess() for the outcome.
     */
    public void onPurchaseFinished(IabResult result);
}
