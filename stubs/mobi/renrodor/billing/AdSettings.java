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

    public void destroy() {
    }
}
