/*
 * Names two ad formats: native and interstitial.
 */
package mobi.renrodor.advertise.common.ads;

public enum AdType {
    NATIVE,
    INTERSTITIAL
}
