/*
 * Serializable record of one poll answer, holding its id, text, vote count and poll id as strings,
 * set only through the constructor since there are no setters.
 */
package com.quadazo.otpevents.models;

import java.io.Serializable;

public class Answer implements Serializable {
    private String id;
    private String answer;
    /**
     * The count is a string, so callers must parse it before doing arithmetic.
     */
    private String votes_count;
    private String poll_id;

    public Answer(String id, String answer, String votes_count, String poll_id) {
        this.id = id;
        this.answer = answer;
        this.votes_count = votes_count;
        this.poll_id = poll_id;
    }

    public String getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public String getVotes_count() {
        return votes_count;
    }

    public String getPoll_id() {
        return poll_id;
    }
}
