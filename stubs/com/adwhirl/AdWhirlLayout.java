package com.adwhirl;

/**
 * Stand-in for the AdWhirl ad mediation SDK: only the callback interface the app implements.
 */
public class AdWhirlLayout {
    public interface AdWhirlInterface {
        void adWhirlGeneric();
    }
}
