/*
 * Static holder for event data that screens share: a map of upcoming events keyed by integer, a
 * list of notifications and the selected full event. Getters return the held objects themselves,
 * so a change made through one is seen by every reader, while setters replace the reference.
 */
package com.quadazo.otpevents;

import com.quadazo.otpevents.models.EventData;
import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.realm.models.NotificationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Datas {
    /**
     * The map and the list start empty rather than null, so reads before any setter runs get an
     * empty collection.
     */
    private static Map<Integer, EventData> upcomingEventDatas = new HashMap<>();
    private static ArrayList<NotificationModel> notifications = new ArrayList<>();
    /**
     * Null until setSelectedEventData is called.
     */
    private static EventDataAll selectedEventData;

    public static EventDataAll getSelectedEventData() {
        return selectedEventData;
    }

    public static Map<Integer, EventData> getUpcomingEventDatas() {
        return upcomingEventDatas;
    }

    public static void setUpcomingEventDatas(Map<Integer, EventData> upcomingEventDatas) {
        Datas.upcomingEventDatas = upcomingEventDatas;
    }

    public static ArrayList<NotificationModel> getNotifications() {
        return notifications;
    }

    public static void setNotifications(ArrayList<NotificationModel> notifications) {
        Datas.notifications = notifications;
    }

    public static void setSelectedEventData(EventDataAll selectedEventData) {
        Datas.selectedEventData = selectedEventData;
    }
}
