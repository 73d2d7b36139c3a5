package com.quadazo.otpevents.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A poll of a timeslot or workshop with its answers. Ids, the vote count and the state are kept
 * as strings.
 */
public class Poll implements Serializable {
    private String id;
    private String question;
    /**
     * A count sent as text; parse it before doing arithmetic with it.
     */
    private String votes_count;
    /**
     * Only a poll whose state is "live" (in any letter case) can be voted on.
     */
    private String poll_state;
    private ArrayList<Answer> answers;
    /**
     * Id of the answer the signed-in user chose, as the server sends it; updated after a vote.
     */
    private String current_user_answer_id;

    /**
     * The answers list is stored, not copied, so later changes to the caller's list show here.
     */
    public Poll(String id, String question, String votes_count, String poll_state, ArrayList<Answer> answers, String current_user_answer_id) {
        this.id = id;
        this.question = question;
        this.votes_count = votes_count;
        this.poll_state = poll_state;
        this.answers = answers;
        this.current_user_answer_id = current_user_answer_id;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<Answer> getAnswers() {
        return answers;
    }

    public String getPoll_state() {
        return poll_state;
    }

    public String getCurrent_user_answer_id() {
        return current_user_answer_id;
    }

    /**
     * This is the only setter; every other field stays as the server sent it.
     */
    public void setCurrent_user_answer_id(String current_user_answer_id) {
        this.current_user_answer_id = current_user_answer_id;
    }
}
