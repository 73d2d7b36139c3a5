package com.quadazo.otpevents.realm.models;

import java.util.Date;

import io.realm.RealmObject;

/**
 * A push notification as stored in Realm. Queries use the field names, so "id" and "createdAt"
 * must not be renamed.
 */
public class NotificationModel extends RealmObject {
    /**
     * Realm stores every non-static field, so adding or renaming one changes the stored schema.
     */
    private int id;
    private int eventId;
    private String message;
    private Date createdAt;
    /**
     * False for a new notification until the list screen marks every stored one as seen.
     */
    private boolean seen;

    /**
     * Realm needs a public no-argument constructor.
     */
    public NotificationModel() {
    }

    /**
     * Pass seen as false for a notification that has just arrived.
     */
    public NotificationModel(int id, int eventId, String message, Date createdAt, boolean seen) {
        this.id = id;
        this.eventId = eventId;
        this.message = message;
        this.createdAt = createdAt;
        this.seen = seen;
    }

    public int getId() {
        return id;
    }

    public int getEventId() {
        return eventId;
    }

    public String getMessage() {
        return message;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public boolean isSeen() {
        return seen;
    }

    /**
     * On an object managed by Realm, this must be called inside a write transaction.
     */
    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
