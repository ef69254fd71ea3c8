/*
 * Holds one URL so that DataCollector.visitUrl can request it on whatever thread runs this.
 */
package com.evletra.ads.sdk;

/**
 * Sends one impression request.
 */
class ImpressionRunnable implements Runnable {
    private final String url;

    ImpressionRunnable(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        DataCollector.visitUrl(url);
    }
}
