package eventsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the events API server and the host of the event book's documents: a plain
 * in-memory server on the loopback address. It answers every path of WebAPIInterface from a data
 * file of its own, in the shapes the app parses, and keeps what the calls change until shutdown.
 * It hosts the photos too: the image files under the folder "media" beside the data file, at the
 * paths the data names.
 * In the data file a workshop lists its attendees' user ids ("attendee_ids") and a poll answer its
 * voters' ("voter_ids"); the counts and the signed-in user's choices are worked out from those.
 */
public class EventsServer {

    /** Writes every answer on one line; nulls are kept, as the real server sends them. */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** The event fields an invitation carries, besides location and catering_details. */
    private static final String[] EVENT_SUMMARY = {"id", "name", "description", "starts_on", "ends_on",
            "event_type", "branch_code", "city", "name_of_location", "lat_lng", "address", "lead_image_url"};

    private final MockWebServer server = new MockWebServer();
    /** Users, invitations, events, notifications and documents, as read from the data file. */
    private final JsonObject data;
    /** The folder of the photos. */
    private final File media;
    /** Live sessions by client id, each with its access-token, uid and user_id. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final JsonArray questions = new JsonArray();
    private final JsonArray devices = new JsonArray();
    /** Ids of everything the server creates. */
    private int nextId = 1000;

    private EventsServer(JsonObject data, File media) {
        this.data = data;
        this.media = media;
    }

    /**
     * Starts a server on the data file named by the system property otpevents.server.data, by
     * default stubs/server/events.json under the working directory.
     */
    public static EventsServer start() {
        return start(System.getProperty("otpevents.server.data", "stubs/server/events.json"));
    }

    public static EventsServer start(String dataFile) {
        return start(dataFile, 0);
    }

    /** Starts a server on the given data file and loopback port; 0 picks a free port. */
    public static EventsServer start(String dataFile, int port) {
        try (Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
            EventsServer eventsServer = new EventsServer(GSON.fromJson(reader, JsonObject.class),
                    new File(new File(dataFile).getAbsoluteFile().getParentFile(), "media"));
            eventsServer.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return eventsServer.answer(request);
                }
            });
            eventsServer.server.start(InetAddress.getLoopbackAddress(), port);
            return eventsServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL, ending in "/". */
    public String url() {
        return new HttpUrl.Builder().scheme("http").host(InetAddress.getLoopbackAddress().getHostAddress())
                .port(server.getPort()).build().toString();
    }

    /** How many requests the server has received since it started. */
    public int requestCount() {
        return server.getRequestCount();
    }

    /** The id of the user holding the device of that id, or null. */
    public synchronized String deviceUser(String id) {
        JsonObject device = find(devices, "id", id);
        return device == null ? null : str(device, "user_id");
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Routes a request. Sign-in, sign-up, forgotten password and token validation need no
     * session; every other API path does.
     */
    private synchronized MockResponse answer(RecordedRequest request) {
        String path = request.getPath().split("\\?")[0].substring(1);
        if (!path.startsWith("api/v1/")) {
            File photo = new File(media, path);
            return photo.isFile() ? photo(photo) : document(path);
        }
        String route = request.getMethod() + " " + path.substring("api/v1/".length());
        String text = request.getBody().readUtf8();
        JsonObject body = text.isEmpty() ? new JsonObject() : GSON.fromJson(text, JsonObject.class);

        if (route.equals("POST auth/sign_in")) return signIn(body);
        if (route.equals("POST auth")) return signUp(body);
        if (route.equals("POST auth/password")) return forgotPassword(str(body, "email"));
        JsonObject user = sessionUser(request);
        if (route.equals("GET auth/validate_token")) return validateToken(user);
        if (user == null) {
            return json(401, obj("errors", list("You need to sign in or sign up before continuing.")));
        }
        Matcher m;
        if (route.equals("DELETE auth/sign_out")) return signOut(request);
        if (route.equals("GET invitations")) return invitations(user);
        if ((m = match("POST invitations/(\\d+)/(accept|reject)", route)) != null) return answerInvitation(user, m.group(1), m.group(2));
        if ((m = match("GET events/(\\d+)", route)) != null) return event(user, m.group(1));
        if (route.equals("POST workshop_attendees")) return attend(user, str(body, "workshop_id"), true);
        if ((m = match("DELETE workshop_attendees/(\\d+)", route)) != null) return attend(user, m.group(1), false);
        if ((m = match("GET polls/(\\d+)", route)) != null) return poll(user, m.group(1));
        if (route.equals("POST votes")) return vote(user, str(body, "poll_id"), str(body, "answer_id"));
        if (route.equals("GET push_notifications")) return pushNotifications(user);
        if (route.equals("POST questions")) return question(user, body);
        if (route.equals("POST devices")) return createDevice(body);
        if ((m = match("PATCH devices/(\\d+)", route)) != null) return updateDevice(user, m.group(1), body);
        return notFound();
    }

    // Sign-in: a new session, sent back in the access-token, client and uid headers.
    private MockResponse signIn(JsonObject body) {
        JsonObject user = find(array(data, "users"), "email", str(body, "email"));
        if (user == null || !str(user, "password").equals(str(body, "password"))) {
            return json(401, failure("Invalid login credentials. Please try again."));
        }
        String client = UUID.randomUUID().toString();
        JsonObject session = obj("access-token", UUID.randomUUID().toString(), "uid", str(user, "email"), "user_id", user.get("id"));
        sessions.put(client, session);
        return json(200, obj("data", profile(user)))
                .setHeader("access-token", str(session, "access-token"))
                .setHeader("client", client)
                .setHeader("uid", str(session, "uid"));
    }

    // Sign-up: adds a user unless the e-mail is taken.
    private MockResponse signUp(JsonObject body) {
        String email = str(body, "email");
        if (find(array(data, "users"), "email", email) != null) {
            return json(422, obj("status", "error", "errors", obj("full_messages", list("Email has already been taken"))));
        }
        JsonObject user = obj("id", nextId++, "email", email, "password", str(body, "password"),
                "first_name", "", "last_name", "", "country", "");
        array(data, "users").add(user);
        return json(200, obj("status", "success", "data", profile(user)));
    }

    // Forgotten password: answers as if the mail went out, for a known e-mail.
    private MockResponse forgotPassword(String email) {
        if (find(array(data, "users"), "email", email) == null) {
            return json(404, failure("Unable to find user with email '" + email + "'."));
        }
        return json(200, obj("success", true,
                "message", "An email has been sent to '" + email + "' containing instructions for resetting your password."));
    }

    // Token validation: 200 either way, success false without a live session.
    private MockResponse validateToken(JsonObject user) {
        if (user == null) {
            return json(200, failure("Invalid login credentials"));
        }
        return json(200, obj("success", true, "data", profile(user)));
    }

    // Sign-out: ends the session of the request.
    private MockResponse signOut(RecordedRequest request) {
        sessions.remove(request.getHeader("client"));
        return json(200, obj("success", true));
    }

    // Invitations of the user, each with a summary of its event.
    private MockResponse invitations(JsonObject user) {
        JsonArray answer = new JsonArray();
        for (JsonObject invitation : objects(data, "invitations")) {
            if (!str(invitation, "user_id").equals(str(user, "id"))) continue;
            JsonObject event = find(array(data, "events"), "id", str(invitation, "event_id"));
            JsonObject summary = new JsonObject();
            for (String key : EVENT_SUMMARY) {
                summary.add(key, event.get(key));
            }
            JsonObject catering = event.getAsJsonObject("event_catering");
            summary.add("location", event.getAsJsonObject("event_location").get("location"));
            summary.addProperty("catering_details", catering == null ? "" : str(catering, "catering_details"));
            answer.add(obj("id", invitation.get("id"), "invitation_state", invitation.get("invitation_state"), "event", summary));
        }
        return json(200, answer);
    }

    // Accept or reject: changes the state of one of the user's invitations.
    private MockResponse answerInvitation(JsonObject user, String id, String action) {
        JsonObject invitation = find(array(data, "invitations"), "id", id);
        if (invitation == null || !str(invitation, "user_id").equals(str(user, "id"))) {
            return notFound();
        }
        String state = action.equals("accept") ? "accepted" : "rejected";
        invitation.addProperty("invitation_state", state);
        return json(200, obj("message", "Invitation " + state + "."));
    }

    // Event: the full event, with workshop counts, registered and poll results for the user.
    private MockResponse event(JsonObject user, String id) {
        JsonObject event = find(array(data, "events"), "id", id);
        if (event == null) {
            return notFound();
        }
        JsonObject answer = copy(event);
        for (JsonObject timeslot : objects(answer, "timeslots")) {
            for (JsonObject workshop : objects(timeslot, "workshops")) {
                JsonArray attendees = (JsonArray) workshop.remove("attendee_ids");
                workshop.addProperty("workshop_attendees_count", attendees.size());
                workshop.addProperty("registered", String.valueOf(contains(attendees, user.get("id"))));
                for (JsonObject poll : objects(workshop, "polls")) {
                    results(poll, user);
                }
            }
            for (JsonObject poll : objects(timeslot, "polls")) {
                results(poll, user);
            }
        }
        return json(200, answer);
    }

    // Workshop join or leave (the leave path holds the workshop's id). One workshop per
    // timeslot, so joining leaves the others of the timeslot.
    private MockResponse attend(JsonObject user, String workshopId, boolean join) {
        JsonObject timeslot = timeslotOfWorkshop(workshopId);
        if (timeslot == null) {
            return notFound();
        }
        JsonObject workshop = find(array(timeslot, "workshops"), "id", workshopId);
        for (JsonObject other : objects(timeslot, "workshops")) {
            if (join || other == workshop) remove(array(other, "attendee_ids"), user.get("id"));
        }
        if (join) array(workshop, "attendee_ids").add(user.get("id"));
        return json(200, obj("id", join ? nextId++ : Integer.parseInt(workshopId), "workshop_id", workshop.get("id"),
                "workshop_attendees_count", array(workshop, "attendee_ids").size(),
                "max_attendees", workshop.get("max_attendees")));
    }

    // Poll: its answers with their counts and the user's answer.
    private MockResponse poll(JsonObject user, String id) {
        JsonObject poll = findPoll(id);
        return poll == null ? notFound() : json(200, results(copy(poll), user));
    }

    // Vote: moves the user's vote in the poll to the given answer.
    private MockResponse vote(JsonObject user, String pollId, String answerId) {
        JsonObject poll = findPoll(pollId);
        JsonObject chosen = poll == null ? null : find(array(poll, "answers"), "id", answerId);
        if (chosen == null) {
            return notFound();
        }
        for (JsonObject answer : objects(poll, "answers")) {
            remove(array(answer, "voter_ids"), user.get("id"));
        }
        array(chosen, "voter_ids").add(user.get("id"));
        return json(200, results(copy(poll), user));
    }

    // Push notifications: those of the events the user is invited to.
    private MockResponse pushNotifications(JsonObject user) {
        List<String> eventIds = new ArrayList<>();
        for (JsonObject invitation : objects(data, "invitations")) {
            if (str(invitation, "user_id").equals(str(user, "id"))) {
                eventIds.add(str(invitation, "event_id"));
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonObject notification : objects(data, "notifications")) {
            if (eventIds.contains(str(notification, "event_id"))) {
                answer.add(notification);
            }
        }
        return json(200, answer);
    }

    // Question: stores it with the asking user.
    private MockResponse question(JsonObject user, JsonObject body) {
        JsonObject question = obj("id", nextId++, "event_id", body.get("event_id"),
                "questionable_id", body.get("questionable_id"), "questionable_type", body.get("questionable_type"),
                "question", body.get("question"), "user_id", user.get("id"));
        questions.add(question);
        return json(200, question);
    }

    // Device: stores the push token of a user's device.
    private MockResponse createDevice(JsonObject body) {
        JsonObject device = obj("id", nextId++, "token", body.get("token"), "user_id", body.get("user_id"));
        devices.add(device);
        return json(200, obj("id", device.get("id"), "token", device.get("token")));
    }

    // Device update: replaces the push token of a stored device, which now belongs to the user.
    private MockResponse updateDevice(JsonObject user, String id, JsonObject body) {
        JsonObject device = find(devices, "id", id);
        if (device == null) {
            return notFound();
        }
        device.add("token", body.get("token"));
        device.add("user_id", user.get("id"));
        return json(200, obj("id", device.get("id"), "token", device.get("token")));
    }

    // Document of an event book: its text from the data file, as bytes.
    private MockResponse document(String path) {
        JsonElement text = data.getAsJsonObject("documents").get(path);
        if (text == null) {
            return notFound();
        }
        return new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(text.getAsString());
    }

    // Photo: the image file's bytes.
    private static MockResponse photo(File file) {
        try {
            return new MockResponse().setHeader("Content-Type", URLConnection.guessContentTypeFromName(file.getName()))
                    .setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The user whose session the request's access-token, client and uid headers name, or null. */
    private JsonObject sessionUser(RecordedRequest request) {
        JsonObject session = sessions.get(request.getHeader("client"));
        if (session == null
                || !str(session, "access-token").equals(request.getHeader("access-token"))
                || !str(session, "uid").equals(request.getHeader("uid"))) {
            return null;
        }
        return find(array(data, "users"), "id", str(session, "user_id"));
    }

    /** The user as the app reads it after sign-in, sign-up and token validation. */
    private static JsonObject profile(JsonObject user) {
        return obj("id", user.get("id"), "email", user.get("email"), "first_name", user.get("first_name"),
                "last_name", user.get("last_name"), "country", user.get("country"));
    }

    /**
     * Replaces the voter ids of a poll's answers by their counts, and adds the poll's total and
     * the user's answer id (null when the user has not voted).
     */
    private static JsonObject results(JsonObject poll, JsonObject user) {
        int total = 0;
        JsonElement chosen = JsonNull.INSTANCE;
        for (JsonObject answer : objects(poll, "answers")) {
            JsonArray voters = (JsonArray) answer.remove("voter_ids");
            answer.addProperty("votes_count", voters.size());
            total += voters.size();
            if (contains(voters, user.get("id"))) {
                chosen = answer.get("id");
            }
        }
        poll.addProperty("votes_count", total);
        poll.add("current_user_answer_id", chosen);
        return poll;
    }

    /** Every timeslot of every event. */
    private List<JsonObject> timeslots() {
        List<JsonObject> timeslots = new ArrayList<>();
        for (JsonObject event : objects(data, "events")) {
            timeslots.addAll(objects(event, "timeslots"));
        }
        return timeslots;
    }

    /** The timeslot holding the workshop of that id, or null. */
    private JsonObject timeslotOfWorkshop(String workshopId) {
        for (JsonObject timeslot : timeslots()) {
            if (find(array(timeslot, "workshops"), "id", workshopId) != null) {
                return timeslot;
            }
        }
        return null;
    }

    /** The poll of that id, in a timeslot or in one of its workshops, or null. */
    private JsonObject findPoll(String pollId) {
        for (JsonObject timeslot : timeslots()) {
            List<JsonObject> holders = objects(timeslot, "workshops");
            holders.add(timeslot);
            for (JsonObject holder : holders) {
                JsonObject poll = find(array(holder, "polls"), "id", pollId);
                if (poll != null) {
                    return poll;
                }
            }
        }
        return null;
    }

    private static Matcher match(String regex, String route) {
        Matcher matcher = Pattern.compile(regex).matcher(route);
        return matcher.matches() ? matcher : null;
    }

    /** The field as text, or null when it is missing or null. */
    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonArray array = object.getAsJsonArray(key);
        return array == null ? new JsonArray() : array;
    }

    private static List<JsonObject> objects(JsonObject object, String key) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : array(object, key)) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    /** The first object of the array whose field has the given text, or null. */
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            if (value != null && value.equals(str(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean contains(JsonArray ids, JsonElement id) {
        for (JsonElement element : ids) {
            if (element.getAsString().equals(id.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static void remove(JsonArray ids, JsonElement id) {
        for (Iterator<JsonElement> it = ids.iterator(); it.hasNext(); ) {
            if (it.next().getAsString().equals(id.getAsString())) {
                it.remove();
            }
        }
    }

    private static JsonObject copy(JsonObject object) {
        return GSON.fromJson(object, JsonObject.class);
    }

    /** An object of the given names and values, in that order. */
    private static JsonObject obj(Object... namesAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.add((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
        }
        return object;
    }

    private static JsonArray list(String text) {
        JsonArray array = new JsonArray();
        array.add(text);
        return array;
    }

    private static JsonObject failure(String message) {
        return obj("success", false, "errors", list(message));
    }

    private static MockResponse notFound() {
        return json(404, obj("error", "Not found"));
    }

    private static MockResponse json(int code, JsonElement answer) {
        return new MockResponse()
                .setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(answer));
    }
}
