package com.quadazo.otpevents.webapi.requests.models;

/**
 * Body that registers the push token of this device for a user.
 */
public class DeviceTokenRequest {
    private String token;
    /**
     * Kept in snake case; the field name is written as the key.
     */
    private int user_id;

    public DeviceTokenRequest(String token, int user_id) {
        this.token = token;
        this.user_id = user_id;
    }
}
