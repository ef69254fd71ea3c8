package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash reporter, as a kit handed to Fabric.with; it reports nothing.
 */
public class Crashlytics {
}
