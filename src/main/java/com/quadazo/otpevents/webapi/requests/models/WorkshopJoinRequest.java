package com.quadazo.otpevents.webapi.requests.models;

/**
 * Body that registers the signed-in user to a workshop.
 */
public class WorkshopJoinRequest {
    /**
     * Carries no user id; the body names only the workshop.
     */
    private int workshop_id;

    public WorkshopJoinRequest(int workshop_id) {
        this.workshop_id = workshop_id;
    }
}
