package com.quadazo.otpevents.webapi.requests.models;

/**
 * Body of the sign-in call; Gson writes the fields under these names.
 */
public class SigninRequest {
    private String email;
    /**
     * Sent as given: nothing here trims, checks or hashes it.
     */
    private String password;

    public SigninRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
