package com.quadazo.otpevents.utils.events;

/**
 * The one event type posted on the bus: a message name such as "MSG_EVENT" and its data text,
 * whose layout depends on the message.
 */
public class EventBusEvent {
    /**
     * Both fields stay null until set; no constructor fills them.
     */
    private String message;
    private String data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
