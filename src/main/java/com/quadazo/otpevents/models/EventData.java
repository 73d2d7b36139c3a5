/*
 * Serializable summary of one event, with every field a string, and a natural order by start day
 * that puts later events first. compareTo reads only the leading yyyy-MM-dd part of starts_on
 * through one shared SimpleDateFormat, so two events on the same day compare equal and a stable
 * sort keeps them in their earlier order. The other members are plain getters and setters, so any
 * field can change after the object is built.
 */
package com.quadazo.otpevents.models;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventData implements Serializable, Comparable<EventData> {
    private String id;
    private String name;
    private String description;
    /**
     * compareTo depends on this starting with a yyyy-MM-dd date, and changing it through the
     * setter while the object sits in a sorted structure leaves that structure out of order.
     */
    private String starts_on;
    private String ends_on;
    private String event_type;
    private String branch_code;
    private String city;
    private String name_of_location;
    /**
     * Stored as one string and never parsed here, so its format is set by whoever builds the
     * object.
     */
    private String lat_lng;
    private String location;
    private String catering_details;
    private String address;
    private String leadImageUrl;
    private String invitation_state;
    private String invitation_id;

    /**
     * Shared by every instance and keeps internal state while parsing, so concurrent compareTo
     * calls need outside synchronization; the locale is the device default at class load.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Returns 0 when the start dates fall on the same day, so events on the same day keep their
     * relative order under a stable sort.
     */
    @Override
    public int compareTo(EventData other) {
        // Stays 0 when the two strings are equal, and also when either fails to parse, in which
        // case the stack trace is printed and the pair counts as equal.
        int result = 0;
        if (!this.starts_on.equals(other.starts_on)) {
            try {
                // An earlier date gives 1, so it sorts after the other: 2024-05-01 against
                // 2024-06-01 gives 1. Any time after the date is ignored, so the same day gives 0.
                result = dateFormat.parse(other.starts_on).compareTo(dateFormat.parse(starts_on));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Takes every field in declaration order and checks none, so a null or badly formed start date
     * is stored as given and only shows up when compareTo parses it.
     */
    public EventData(String id, String name, String description, String starts_on, String ends_on,
                     String event_type, String branch_code, String city, String name_of_location,
                     String lat_lng, String location, String catering_details, String address,
                     String leadImageUrl, String invitation_state, String invitation_id) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.starts_on = starts_on;
        this.ends_on = ends_on;
        this.event_type = event_type;
        this.branch_code = branch_code;
        this.city = city;
        this.name_of_location = name_of_location;
        this.lat_lng = lat_lng;
        this.location = location;
        this.catering_details = catering_details;
        this.address = address;
        this.leadImageUrl = leadImageUrl;
        this.invitation_state = invitation_state;
        this.invitation_id = invitation_id;
    }

    public String getInvitation_id() {
        return invitation_id;
    }

    public void setInvitation_id(String invitation_id) {
        this.invitation_id = invitation_id;
    }

    public String getInvitation_state() {
        return invitation_state;
    }

    public void setInvitation_state(String invitation_state) {
        this.invitation_state = invitation_state;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStarts_on() {
        return starts_on;
    }

    public void setStarts_on(String starts_on) {
        this.starts_on = starts_on;
    }

    public String getEnds_on() {
        return ends_on;
    }

    public void setEnds_on(String ends_on) {
        this.ends_on = ends_on;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getBranch_code() {
        return branch_code;
    }

    public void setBranch_code(String branch_code) {
        this.branch_code = branch_code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getName_of_location() {
        return name_of_location;
    }

    public void setName_of_location(String name_of_location) {
        this.name_of_location = name_of_location;
    }

    public String getLat_lng() {
        return lat_lng;
    }

    public void setLat_lng(String lat_lng) {
        this.lat_lng = lat_lng;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCatering_details() {
        return catering_details;
    }

    public void setCatering_details(String catering_details) {
        this.catering_details = catering_details;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLeadImageUrl() {
        return leadImageUrl;
    }

    public void setLeadImageUrl(String leadImageUrl) {
        this.leadImageUrl = leadImageUrl;
    }
}
