package com.quadazo.otpevents.webapi.requests.models;

/**
 * Body of the password-reset call: the account's email and the page the reset mail links to.
 */
public class ForgotPwRequest {
    private String email;
    /**
     * The snake-case name is the key sent, so renaming the field changes the body.
     */
    private String redirect_url;

    public ForgotPwRequest(String email, String redirect_url) {
        this.email = email;
        this.redirect_url = redirect_url;
    }
}
