package com.duapps.ad;

/**
 * Stand-in for the DU Ad SDK: a load error with its message.
 */
public class AdError {
    static final AdError NO_FILL = new AdError("no fill");

    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
