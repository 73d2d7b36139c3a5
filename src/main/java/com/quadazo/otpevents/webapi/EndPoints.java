package com.quadazo.otpevents.webapi;

public class EndPoints {
    /**
     * Base for all Retrofit clients; it must end with "/" for relative endpoint paths to resolve.
     * The system property otpevents.api_url points it at another server.
     */
    public static final String API_URL = System.getProperty("otpevents.api_url", "https://events-api.example/");
}
