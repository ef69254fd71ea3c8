/*
 * Single-method contract for handling an ad request of a given type.
 */
package mobi.renrodor.advertise.handler;

import mobi.renrodor.advertise.common.ads.AdType;

public interface AdTypeHandler {
    void handle(AdType adType);
}
