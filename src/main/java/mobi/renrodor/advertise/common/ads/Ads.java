/*
 * Holds two placement sets, debug and release, and is the root type that AdsPreference parses from
 * stored JSON.
 */
package mobi.renrodor.advertise.common.ads;

public class Ads {

    private AdPlacements debug;
    /**
     * AdsPreference reads only this set; it never touches the debug set.
     */
    private AdPlacements release;

    public AdPlacements getDebug() {
        return debug;
    }

    public void setDebug(AdPlacements debug) {
        this.debug = debug;
    }

    public AdPlacements getRelease() {
        return release;
    }

    public void setRelease(AdPlacements release) {
        this.release = release;
    }


    /**
     * Lets a JSON parser create the object and fill both sets through the setters.
     */
    public Ads() {
    }


    public Ads(AdPlacements debug, AdPlacements release) {
        this.debug = debug;
        this.release = release;
    }

    @Override
    public String toString() {
        return "Ads{" +
                "debug=" + debug +
                ", release=" + release +
                '}';
    }
}
