package mobi.renrodor.billing;

/**
 * Stand-in for the in-app billing service that sells the ad-free upgrade. There is no store to ask,
 * so the user has not paid and ads stay on.
 */
public class AdSettings {
    private static boolean adFree;

    public static boolean isAdFree() {
        return adFree;
    }

    /**
     * Sets up billing for a screen: with no store to reach, the listener hears "billing
     * unavailable".
     */
    public static void startSetup(PurchaseFinishedListener listener) {
        listener.onPurchaseFinished(new IabResult(3, null));
    }

    public void destroy() {
    }
}
