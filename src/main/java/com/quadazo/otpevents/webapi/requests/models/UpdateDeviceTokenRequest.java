package com.quadazo.otpevents.webapi.requests.models;

/**
 * Body that replaces the push token of an already registered device; the device record is named
 * in the request path.
 */
public class UpdateDeviceTokenRequest {
    private String token;

    /**
     * The token is stored as given; null is not rejected.
     */
    public UpdateDeviceTokenRequest(String token) {
        this.token = token;
    }
}
