package com.quadazo.otpevents.webapi;

public class EndPoints {
    /**
     * Base for all Retrofit clients; it must end with "/" for relative endpoint paths to resolve.
     */
    public static final String API_URL = "https://events-api.example/";
}
