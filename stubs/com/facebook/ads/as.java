package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: an image of a native ad, by its URL.
 */
public class as {
    private final String url;

    as(String url) {
        this.url = url;
    }

    public String a() {
        return url;
    }
}
