package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: which parts of a native ad to cache on load.
 */
public enum at {
    e
}
