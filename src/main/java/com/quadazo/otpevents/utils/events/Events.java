/*
 * String constants for event messages and for two outcome values, DATA_OK and DATA_NOT_OK. They
 * fit the message and data arguments of EventBusSender.send, so a receiver can match an event by
 * comparing its strings to these fields.
 */
package com.quadazo.otpevents.utils.events;

public class Events {


    public static final String MSG_SIGNIN = "MSG_SIGNIN";
    public static final String MSG_SIGNOUT = "MSG_SIGNOUT";
    public static final String NAVIGATE_TO_SIGN_IN = "NAVITAGE_TO_SIGN_IN";
    public static final String MSG_VALIDATE_TOKEN = "MSG_VALIDATE_TOKEN";
    public static final String MSG_UPCOMING_EVENTS = "MSG_UPCOMING_EVENTS";
    public static final String MSG_ACCEPTED_INVITATION = "MSG_ACCEPTED_INVITATION";
    public static final String MSG_REJECTED_INVITATION = "MSG_REJECTED_INVITATION";
    public static final String MSG_REFRESH_EVENT = "MSG_REFRESH_EVENT";
    public static final String MSG_EVENT = "MSG_EVENT";
    public static final String MSG_NOTIFICATIONS = "MSG_NOTIFICATIONS";
    public static final String MSG_WORKSHOP_JOINED = "MSG_WORKSHOP_JOINED";
    public static final String MSG_WORKSHOP_LEFT = "MSG_WORKSHOP_LEFT";
    public static final String MSG_QUESTION_ADDED = "MSG_QUESTION_ADDED";
    public static final String MSG_VOTE_OK = "MSG_VOTE_OK";
    /**
     * The two outcome values let one message key report either success or failure through the data
     * field.
     */
    public static final String DATA_OK = "OK";
    public static final String DATA_NOT_OK = "NOT_OK";

}
