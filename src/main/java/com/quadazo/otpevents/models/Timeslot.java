package com.quadazo.otpevents.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One slot of an event's program, with its workshops, polls and speakers. The natural order is by
 * start, earliest first, so a sorted list keeps each day's slots together.
 */
public class Timeslot implements Serializable, Comparable<Timeslot> {
    private String id;
    /**
     * The day as yyyy-MM-dd.
     */
    private String day;
    /**
     * The day joined with the GMT start time, for example "2026-03-04T09:30:00.000Z".
     */
    private String starts_at;
    /**
     * Has no getter and plays no part in ordering.
     */
    private String ends_at;
    private String title;
    /**
     * HTML text.
     */
    private String description;
    /**
     * May be null when the server sends none.
     */
    private String location;
    private String event_id;
    private ArrayList<Integer> speaker_ids;
    private ArrayList<Workshop> workshops;
    private ArrayList<Poll> polls;
    private boolean allow_questions;

    /**
     * Argument order must match the fields exactly; most of them are strings, so a swap would
     * still compile.
     */
    public Timeslot(String id, String day, String starts_at, String ends_at, String title, String description, String location, String event_id, ArrayList<Integer> speaker_ids, ArrayList<Workshop> workshops, ArrayList<Poll> polls, boolean allow_questions) {
        // The lists are stored, not copied; a null list passed in stays null.
        this.id = id;
        this.day = day;
        this.starts_at = starts_at;
        this.ends_at = ends_at;
        this.title = title;
        this.description = description;
        this.location = location;
        this.event_id = event_id;
        this.speaker_ids = speaker_ids;
        this.workshops = workshops;
        this.polls = polls;
        this.allow_questions = allow_questions;
    }

    /**
     * Compares the day first, then the start text. Both are fixed-width ISO texts
     * (yyyy-MM-dd and yyyy-MM-ddTHH:mm:ss...), so text order is time order; slots starting
     * together compare as equal and keep their order under a stable sort.
     */
    @Override
    public int compareTo(Timeslot other) {
        // Both day and starts_at must be non-null on every slot that is sorted, or this throws
        // NullPointerException.
        int result = day.compareTo(other.day);
        if (result == 0) {
            // Only reached for the same day. For example, a slot starting at 09:30 sorts before
            // one at 14:00.
            result = starts_at.compareTo(other.starts_at);
        }
        return result;
    }

    public String getId() {
        return id;
    }

    public String getDay() {
        return day;
    }

    public String getStarts_at() {
        return starts_at;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public ArrayList<Integer> getSpeaker_ids() {
        return speaker_ids;
    }

    public ArrayList<Workshop> getWorkshops() {
        return workshops;
    }

    public ArrayList<Poll> getPolls() {
        return polls;
    }

    public boolean isAllow_questions() {
        return allow_questions;
    }
}
