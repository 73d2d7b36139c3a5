package com.quadazo.otpevents.models;

import java.io.Serializable;

/**
 * A downloadable document of the event book. The type is the file extension used to pick the app
 * that opens it; the url is a path on the files host.
 */
public class Document implements Serializable {
    private String name;
    private String type;
    private String url;

    /**
     * All three arguments are strings in the order name, type, url, so a swap would still compile.
     */
    public Document(String name, String type, String url) {
        this.name = name;
        this.type = type;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
