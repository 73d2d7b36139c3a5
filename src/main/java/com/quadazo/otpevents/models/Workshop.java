/*
 * Serializable record of one workshop, with its timeslot link as an id string, its capacity and
 * attendee count as strings, and its polls as Poll objects. Speakers appear only as integer ids,
 * so showing their details needs a separate lookup.
 */
package com.quadazo.otpevents.models;

import java.io.Serializable;
import java.util.ArrayList;

public class Workshop implements Serializable {
    private String id;
    private String title;
    private String description;
    private String location;
    private String timeslot_id;
    /**
     * Both counts are strings, and string comparison orders "9" after "10", so parse them to
     * numbers before comparing.
     */
    private String max_attendees;
    private String workshop_attendees_count;
    private ArrayList<Poll> polls;
    /**
     * A string rather than a boolean, and its values are not constrained here.
     */
    private String registered;
    private ArrayList<Integer> speaker_ids;
    /**
     * Read through isAllow_questions and set only by the constructor.
     */
    private boolean allow_questions;

    /**
     * Eight of the eleven arguments are Strings, so mixing up their order still compiles.
     */
    public Workshop(String id, String title, String description, String location, String timeslot_id, String max_attendees, String workshop_attendees_count, ArrayList<Poll> polls, String registered, ArrayList<Integer> speaker_ids, boolean allow_questions) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.location = location;
        this.timeslot_id = timeslot_id;
        this.max_attendees = max_attendees;
        this.workshop_attendees_count = workshop_attendees_count;
        this.polls = polls;
        this.registered = registered;
        this.speaker_ids = speaker_ids;
        this.allow_questions = allow_questions;
    }

    public boolean isAllow_questions() {
        return allow_questions;
    }

    public ArrayList<Integer> getSpeaker_ids() {
        return speaker_ids;
    }

    public void setSpeaker_ids(ArrayList<Integer> speaker_ids) {
        this.speaker_ids = speaker_ids;
    }

    public String getRegistered() {
        return registered;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    /**
     * There is no setter, but callers can change the list's contents through this getter.
     */
    public ArrayList<Poll> getPolls() {
        return polls;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkshop_attendees_count() {
        return workshop_attendees_count;
    }

    public void setWorkshop_attendees_count(String workshop_attendees_count) {
        this.workshop_attendees_count = workshop_attendees_count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTimeslot_id() {
        return timeslot_id;
    }

    public void setTimeslot_id(String timeslot_id) {
        this.timeslot_id = timeslot_id;
    }

    public String getMax_attendees() {
        return max_attendees;
    }

    public void setMax_attendees(String max_attendees) {
        this.max_attendees = max_attendees;
    }
}
