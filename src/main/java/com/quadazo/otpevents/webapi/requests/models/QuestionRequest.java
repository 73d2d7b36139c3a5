package com.quadazo.otpevents.webapi.requests.models;

/**
 * Body of a question to the presenters. questionable_type is "Timeslot" or "Workshop" and tells
 * which kind of id questionable_id is.
 */
public class QuestionRequest {
    private int event_id;
    /**
     * Meaningful only together with questionable_type; the two fields must name the same kind of
     * item.
     */
    private int questionable_id;
    private String questionable_type;
    private String question;

    public QuestionRequest(int event_id, int questionable_id, String questionable_type, String question) {
        this.event_id = event_id;
        this.questionable_id = questionable_id;
        this.questionable_type = questionable_type;
        this.question = question;
    }
}
