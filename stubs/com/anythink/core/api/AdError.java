package com.anythink.core.api;

/** Stand-in for the TopOn SDK's load error: why a stand-in ad failed to load. */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String printStackTrace() {
        return message;
    }
}
