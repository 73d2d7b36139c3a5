package com.quadazo.otpevents;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import eventsserver.EventsServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: points the app at an events server stand-in on loopback, started afresh from
 * its data file for each test, and waits for the app's answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

    /** One port for the whole run, because EndPoints reads the address once. */
    private static final int PORT = freePort();

    static {
        // Set in the static block, so the addresses exist before any test loads the app's classes.
        System.setProperty("otpevents.api_url", "http://127.0.0.1:" + PORT + "/");
        System.setProperty("otpevents.files_url", "http://127.0.0.1:" + PORT + "/");
        System.setProperty("otpevents.media_url", "http://127.0.0.1:" + PORT + "/");
    }

    protected EventsServer server;

    @Before
    public void startServer() {
        // The otpevents.server.data property can override the data file. Each test restarts from
        // that file, so no changes carry into the next test.
        server = EventsServer.start(System.getProperty("otpevents.server.data", "stubs/server/events.json"), PORT);
    }

    @After
    public void stopServer() {
        server.shutdown();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Runs the tasks queued on the main looper, where the app's answers arrive.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Real time passes here so background threads can finish and post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last pass, so tasks posted together with the condition run before the caller's
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
