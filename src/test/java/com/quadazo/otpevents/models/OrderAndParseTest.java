/*
 * Checks two orders kept by the models' compareTo, and what JsonParser keeps from a malformed
 * workshop list. Events sort latest first and compare equal on the same day whatever the time;
 * timeslots sort by day, then start time.
 */
package com.quadazo.otpevents.models;

import static org.junit.Assert.assertEquals;

import com.quadazo.otpevents.utils.json.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The orders of events and timeslots, and JsonParser's lists when an entry is malformed. */
@RunWith(RobolectricTestRunner.class)
public class OrderAndParseTest {

    private static EventData event(String id, String startsOn) {
        // Only the id and the start date differ between these events, so any order seen comes from
        // them.
        return new EventData(id, "", "", startsOn, startsOn, "", "", "", "", "", "", "", "", "", "accepted", id);
    }

    private static Timeslot slot(String id, String day, String time) {
        return new Timeslot(id, day, day + "T" + time, "", "", "", null, "101", new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), false);
    }

    @Test
    public void eventsLatestFirstAndTimeslotsByDayThenStart() {
        List<EventData> events = new ArrayList<>(Arrays.asList(event("a", "2030-05-14"), event("b", "2031-03-05"),
                event("c", "2020-06-10"), event("d", "2030-09-20")));
        // Expected order is b 2031-03-05, d 2030-09-20, a 2030-05-14, c 2020-06-10.
        Collections.sort(events);
        StringBuilder order = new StringBuilder();
        for (EventData event : events) order.append(event.getId());
        assertEquals("bdac", order.toString());
        assertEquals(0, event("e", "2030-05-14").compareTo(event("f", "2030-05-14")));
        assertEquals(0, event("e", "2030-05-14T09:00").compareTo(event("f", "2030-05-14T18:00")));

        // c and b share 2030-05-14, so their start times put c first; a is a day later.
        List<Timeslot> slots = new ArrayList<>(Arrays.asList(slot("a", "2030-05-15", "09:00:00.000Z"),
                slot("b", "2030-05-14", "13:00:00.000Z"), slot("c", "2030-05-14", "09:00:00.000Z")));
        Collections.sort(slots);
        order.setLength(0);
        for (Timeslot slot : slots) order.append(slot.getId());
        assertEquals("cba", order.toString());
    }

    @Test
    public void malformedWorkshopKeepsThoseBefore() throws Exception {
        // Workshop 501 holds the non-number speaker id "x", a plain string then stands in the
        // list, and workshop 503 follows it.
        JSONObject timeslot = new JSONObject("{\"workshops\": ["
                + "{\"id\": 501, \"title\": \"Open banking APIs\", \"max_attendees\": 20, \"speakers_ids\": [2, \"x\"]},"
                + "\"not a workshop\", {\"id\": 503, \"title\": \"Late\"}]}");
        List<Workshop> workshops = JsonParser.addWorkshopsIfAny(timeslot);
        // Only 501 is kept, with "x" dropped from its speakers; 503, after the string, is lost.
        assertEquals(1, workshops.size());
        assertEquals("501", workshops.get(0).getId());
        assertEquals("20", workshops.get(0).getMax_attendees());
        assertEquals(Collections.singletonList(2), workshops.get(0).getSpeaker_ids());
    }
}
