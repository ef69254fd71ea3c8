package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK (obfuscated names as the app calls them): an ad.
 */
public interface a_2 {
}
