package com.anythink.nativead.api;

/** Stand-in for the TopOn SDK's native ad content: the texts a renderer shows. */
public class CustomNativeAd {
    private final String title;
    private final String description;

    public CustomNativeAd(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return description;
    }
}
