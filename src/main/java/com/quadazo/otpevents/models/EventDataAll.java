/*
 * Serializable full record of one event: the same string fields as EventData except invitation_id,
 * plus lists of speakers, exhibitors, timeslots, location and catering photos, event-book photos
 * and documents, and flags for catering and event-book visibility. All of it comes through one
 * 25-argument constructor. List getters return the stored lists themselves, so a caller that
 * changes one changes this object. Unlike EventData it has no ordering and no setters for
 * timeslots, the catering flag, the invitation state or any event-book field.
 */
package com.quadazo.otpevents.models;

import java.io.Serializable;
import java.util.ArrayList;

public class EventDataAll implements Serializable {
    private String id;
    private String name;
    private String description;
    private String starts_on;
    private String ends_on;
    private String event_type;
    private String branch_code;
    private String city;
    private String name_of_location;
    private String lat_lng;
    private String location;
    private String catering_details;
    private String address;
    private String leadImageUrl;
    /**
     * Every list is stored by reference and stays null if the caller passes null, and the getters
     * return it unchanged.
     */
    private ArrayList<Speaker> speakers;
    private ArrayList<Exhibitor> exhibitors;
    private ArrayList<Timeslot> timeslots;
    /**
     * Read through hasCatering and set only by the constructor; nothing here ties it to
     * catering_details or cateringPhotos, which hold whatever the caller passed regardless of this
     * flag.
     */
    private boolean catering;
    private ArrayList<Photo> locationPhotos;
    private ArrayList<Photo> cateringPhotos;
    /**
     * Only the state is carried; there is no invitation id in this class.
     */
    private String invitation_state;
    private ArrayList<Photo> event_book_photos;
    private ArrayList<Document> event_book_documents;
    private String event_book_content;
    /**
     * Read through isEvent_book_visible; nothing here ties it to whether event-book content,
     * photos or documents are present.
     */
    private boolean event_book_visible;

    /**
     * Argument order differs from field order: the two photo lists come before the catering flag,
     * although the fields declare catering first. Callers must follow this signature, because
     * neighbours of the same type, such as the two ArrayList<Photo> arguments or the run of
     * Strings, swap without any compile error.
     */
    public EventDataAll(String id, String name, String description, String starts_on, String ends_on,
                        String event_type, String branch_code, String city, String name_of_location,
                        String lat_lng, String location, String catering_details, String address,
                        String leadImageUrl, ArrayList<Speaker> speakers, ArrayList<Exhibitor> exhibitors,
                        ArrayList<Timeslot> timeslots, ArrayList<Photo> locationPhotos,
                        ArrayList<Photo> cateringPhotos, boolean catering, String invitation_state,
                        ArrayList<Photo> event_book_photos, ArrayList<Document> event_book_documents,
                        String event_book_content, boolean event_book_visible) {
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
        this.speakers = speakers;
        this.exhibitors = exhibitors;
        this.timeslots = timeslots;
        this.catering = catering;
        this.locationPhotos = locationPhotos;
        this.cateringPhotos = cateringPhotos;
        this.invitation_state = invitation_state;
        this.event_book_photos = event_book_photos;
        this.event_book_documents = event_book_documents;
        this.event_book_content = event_book_content;
        this.event_book_visible = event_book_visible;
    }

    public String getEvent_book_content() {
        return event_book_content;
    }

    public boolean isEvent_book_visible() {
        return event_book_visible;
    }

    public ArrayList<Photo> getEvent_book_photos() {
        return event_book_photos;
    }

    public ArrayList<Document> getEvent_book_documents() {
        return event_book_documents;
    }

    public String getInvitation_state() {
        return invitation_state;
    }

    public ArrayList<Timeslot> getTimeslots() {
        return timeslots;
    }

    public boolean hasCatering() {
        return catering;
    }

    public ArrayList<Speaker> getSpeakers() {
        return speakers;
    }

    /**
     * Each setter replaces the whole list reference rather than copying into the old list.
     */
    public void setSpeakers(ArrayList<Speaker> speakers) {
        this.speakers = speakers;
    }

    public ArrayList<Photo> getLocationPhotos() {
        return locationPhotos;
    }

    public void setLocationPhotos(ArrayList<Photo> locationPhotos) {
        this.locationPhotos = locationPhotos;
    }

    public ArrayList<Photo> getCateringPhotos() {
        return cateringPhotos;
    }

    public void setCateringPhotos(ArrayList<Photo> cateringPhotos) {
        this.cateringPhotos = cateringPhotos;
    }

    public ArrayList<Exhibitor> getExhibitors() {
        return exhibitors;
    }

    public void setExhibitors(ArrayList<Exhibitor> exhibitors) {
        this.exhibitors = exhibitors;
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
