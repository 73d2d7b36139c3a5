/*
 * Signs in before each test, then fetches events through Requests and waits on the outcome: either
 * the parsed event in Datas or the text of the latest toast. The error test swaps the running
 * server for a plain MockWebServer on the same port. It queues one response per fetch and expects
 * each shape to end as its own toast.
 */
package com.quadazo.otpevents.webapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.Harness;
import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.webapi.requests.Requests;

import java.net.InetAddress;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The error toasts of Requests for each error shape, and an event without its optional sections. */
public class RequestsTest extends Harness {

    @Before
    public void signIn() {
        // This is cleared first, so the wait for a parsed event can't pass on one left by an
        // earlier test.
        Datas.setSelectedEventData(null);
        Requests.addRequest(Requests.RequestType.SIGNIN, "anna@example.com", "secret123");
        waitFor(() -> App.getInstance().getAccessToken() != null);
    }

    private static void fetchEvent(String id) {
        Requests.addRequest(Requests.RequestType.EVENT, id, "pending", "fetch");
    }

    private static void waitForToast(String text) {
        // Only the latest toast is compared, so expected texts checked one after another must
        // differ, or a wait would pass at once on the old toast.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eventWithoutCateringAndBookParses() {
        fetchEvent("103");
        waitFor(() -> Datas.getSelectedEventData() != null);
        EventDataAll event = Datas.getSelectedEventData();
        assertEquals("Branch Leaders Meetup", event.getName());
        assertEquals(2, event.getTimeslots().size());
        assertFalse(event.hasCatering());
        assertFalse(event.isEvent_book_visible());
        assertTrue(event.getCateringPhotos().isEmpty());
        assertTrue(event.getEvent_book_photos().isEmpty());
        assertTrue(event.getEvent_book_documents().isEmpty());
    }

    @Test
    public void errorShapesShowTheirMessage() throws Exception {
        fetchEvent("999");
        waitForToast("Not found");

        // Shapes the stand-in never sends, from a plain server on the same address.
        int port = HttpUrl.parse(System.getProperty("otpevents.api_url")).port();
        // The first server must release the port before the plain server can bind it.
        server.shutdown();
        MockWebServer plain = new MockWebServer();
        // Queued responses are served in order, one per request, so this order fixes which fetch
        // gets which shape; here the JSON body's message becomes the toast.
        plain.enqueue(new MockResponse().setResponseCode(500).setBody("{\"status\":500,\"message\":\"Server is busy\"}"));
        // A body that is not JSON shows as it is.
        plain.enqueue(new MockResponse().setResponseCode(502).setBody("Bad Gateway"));
        // Chunked bodies that also claim a Content-Length: Retrofit reads them whole, and reading
        // the bytes then fails on the length.
        plain.enqueue(new MockResponse().setChunkedBody("{\"id\":101", 4).addHeader("Content-Length", 100));
        // This body is 11 bytes against the claimed 100, and the previous one is 9, which gives
        // the lengths in the toasts below.
        plain.enqueue(new MockResponse().setResponseCode(502).setChunkedBody("Bad Gateway", 4).addHeader("Content-Length", 100));
        plain.start(InetAddress.getLoopbackAddress(), port);
        try {
            fetchEvent("101");
            waitForToast("Server is busy");
            fetchEvent("101");
            waitForToast("Bad Gateway");
            fetchEvent("101");
            waitForToast("java.io.IOException: Content-Length (100) and stream length (9) disagree");
            fetchEvent("101");
            waitForToast("java.io.IOException: Content-Length (100) and stream length (11) disagree");
        } finally {
            // This runs even when a wait fails, so the plain server never keeps holding the port.
            plain.shutdown();
        }
    }
}
