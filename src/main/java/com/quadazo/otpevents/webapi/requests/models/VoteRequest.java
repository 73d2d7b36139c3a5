package com.quadazo.otpevents.webapi.requests.models;

/**
 * Body of a vote: the poll and the chosen answer.
 */
public class VoteRequest {
    private int poll_id;
    /**
     * Nothing here checks that this answer belongs to poll_id.
     */
    private int answer_id;

    public VoteRequest(int poll_id, int answer_id) {
        this.poll_id = poll_id;
        this.answer_id = answer_id;
    }
}
