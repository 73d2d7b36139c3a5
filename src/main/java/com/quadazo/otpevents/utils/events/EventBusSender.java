/*
 * Posts a message-and-data EventBusEvent on the default EventBus, and skips building and posting
 * it when no subscriber for that event type is registered.
 */
package com.quadazo.otpevents.utils.events;

import org.greenrobot.eventbus.EventBus;

public class EventBusSender {

    private EventBusSender() {
    }

    public static void send(String message, String data) {
        if (EventBus.getDefault().hasSubscriberForEvent(EventBusEvent.class)) {
            EventBusEvent eventBusEvent = new EventBusEvent();
            eventBusEvent.setMessage(message);
            eventBusEvent.setData(data);
            EventBus.getDefault().post(eventBusEvent);
        }
    }
}
