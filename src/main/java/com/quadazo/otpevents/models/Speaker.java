package com.quadazo.otpevents.models;

import java.io.Serializable;

/**
 * A speaker of an event. The id is kept as a string, while timeslots and workshops list speaker
 * ids as integers; compare them as text.
 */
public class Speaker implements Serializable {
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
     * To match a timeslot's integer speaker id, turn the integer into text: id "12" equals
     * String.valueOf(12).
     */
    private String id;

    /**
     * The four leading arguments are all strings, so the order name, bio, organization, photo,
     * id must be kept exactly.
     */
    public Speaker(String name, String bio, String organization, String photo_file_name, String id) {
        // Values are stored as given; none is checked for null.
        this.name = name;
        this.bio = bio;
        this.organization = organization;
        this.photo_file_name = photo_file_name;
        this.id = id;
    }

    /**
     * There are no setters, so a speaker never changes once built.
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

    public String getId() {
        return id;
    }
}
