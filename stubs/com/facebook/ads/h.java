package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: a load error with its message.
 */
public class h {
    static final h NO_FILL = new h("No fill");

    private final String message;

    h(String message) {
        this.message = message;
    }

    public String b() {
        return message;
    }
}
