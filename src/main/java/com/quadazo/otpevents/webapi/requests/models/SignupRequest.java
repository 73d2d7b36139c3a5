package com.quadazo.otpevents.webapi.requests.models;

/**
 * Body of the sign-up call; Gson writes the fields under these names.
 */
public class SignupRequest {
    private String email;
    private String password;
    /**
     * Not compared with password here; both values are sent as given.
     */
    private String password_confirmation;

    public SignupRequest(String email, String password, String password_confirmation) {
        this.email = email;
        this.password = password;
        this.password_confirmation = password_confirmation;
    }
}
