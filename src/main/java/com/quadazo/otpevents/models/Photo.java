/*
 * Serializable record of one image, holding its name, its type and URLs for the original, medium
 * and thumbnail sizes, all set once in the constructor since there are no setters.
 */
package com.quadazo.otpevents.models;

import java.io.Serializable;

public class Photo implements Serializable {
    private String name;
    private String type;
    private String originalUrl;
    private String mediumUrl;
    private String thumbUrl;

    /**
     * Stores each URL as given, with no check that any is present.
     */
    public Photo(String name, String type, String originalUrl, String mediumUrl, String thumbUrl) {
        this.name = name;
        this.type = type;
        this.originalUrl = originalUrl;
        this.mediumUrl = mediumUrl;
        this.thumbUrl = thumbUrl;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getMediumUrl() {
        return mediumUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
