package com.quadazo.otpevents.models;

import java.io.Serializable;

/**
 * An exhibitor (partner) of an event. Unlike Speaker it carries no id; screens find exhibitors by
 * list position.
 */
public class Exhibitor implements Serializable {
    private String name;
    /**
     * HTML text; screens render it with HtmlCompat.
     */
    private String bio;
    private String organization;
    /**
     * Path of the photo on the media host, joined to a base address by the screens.
     */
    private String photo_file_name;

    /**
     * All four arguments are strings, so the order name, bio, organization, photo must be kept
     * exactly.
     */
    public Exhibitor(String name, String bio, String organization, String photo_file_name) {
        // Values are stored as given; none is checked for null.
        this.name = name;
        this.bio = bio;
        this.organization = organization;
        this.photo_file_name = photo_file_name;
    }

    /**
     * There are no setters, so an exhibitor never changes once built.
     */
    public String getName() {
        return name;
    }

    public String getBio() {
        return bio;
    }

    public String getOrganization() {
        return organization;
    }

    public String getPhoto_file_name() {
        return photo_file_name;
    }
}
