/*
 * Turns app-level request kinds into calls on the WebAPI singleton and handles their replies.
 * addRequest is the single public entry point: it drops the request when there is no internet
 * connection, and otherwise dispatches on the RequestType to a private handler. Each handler reads
 * positional String params, builds a request model and passes an anonymous ValueGetCallback. On
 * success a callback parses the JSON body, updates shared state in App, Datas or Preferences, and
 * reports to listeners by sending a tagged string through EventBusSender. Every error callback
 * routes to handleErrors, which shows a toast. Sign-in chains into device-token registration, and
 * that in turn chains into a token update once a device id has been stored.
 */
package com.quadazo.otpevents.webapi.requests;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quadazo.otpevents.App;
import com.quadazo.otpevents.Datas;
import com.quadazo.otpevents.R;
import com.quadazo.otpevents.callbacks.ValueGetCallback;
import com.quadazo.otpevents.models.Document;
import com.quadazo.otpevents.models.EventData;
import com.quadazo.otpevents.models.EventDataAll;
import com.quadazo.otpevents.models.Exhibitor;
import com.quadazo.otpevents.models.Photo;
import com.quadazo.otpevents.models.Speaker;
import com.quadazo.otpevents.models.Timeslot;
import com.quadazo.otpevents.realm.models.NotificationModel;
import com.quadazo.otpevents.utils.Connectivity;
import com.quadazo.otpevents.utils.Logger;
import com.quadazo.otpevents.utils.Utils;
import com.quadazo.otpevents.utils.events.EventBusSender;
import com.quadazo.otpevents.utils.json.JsonParser;
import com.quadazo.otpevents.utils.json.JsonValidator;
import com.quadazo.otpevents.utils.storage.Preferences;
import com.quadazo.otpevents.webapi.WebAPI;
import com.quadazo.otpevents.webapi.requests.models.DeviceTokenRequest;
import com.quadazo.otpevents.webapi.requests.models.ForgotPwRequest;
import com.quadazo.otpevents.webapi.requests.models.QuestionRequest;
import com.quadazo.otpevents.webapi.requests.models.SigninRequest;
import com.quadazo.otpevents.webapi.requests.models.SignupRequest;
import com.quadazo.otpevents.webapi.requests.models.UpdateDeviceTokenRequest;
import com.quadazo.otpevents.webapi.requests.models.VoteRequest;
import com.quadazo.otpevents.webapi.requests.models.WorkshopJoinRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own; every piece of state it reads or writes lives in App, Datas or
 * Preferences, so calls only affect each other through those.
 */
public class Requests {
    /**
     * Each constant is handled by exactly one case in addRequest's switch, which selects the
     * matching private handler. A new constant needs its own case there, or addRequest silently
     * does nothing for it.
     */
    public enum RequestType {
        SIGNUP,
        SIGNIN,
        SIGNOUT,
        FORGOT_PW,
        UPCOMING_EVENTS,
        EVENT,
        WORKSHOP_JOIN,
        WORKSHOP_LEAVE,
        VOTE,
        GET_POLL,
        PUSH_NOTIFICATIONS,
        VALIDATE_TOKEN,
        CREATE_DEVICE_TOKEN,
        UPDATE_DEVICE_TOKEN,
        POST_QUESTION,
        ACCEPT_INVITATION,
        REJECT_INVITATION,
    }

    /**
     * Fire-and-forget: the method returns before any reply arrives, and results reach callers only
     * as EventBusSender messages or toasts. The meaning and count of params depend on req_type and
     * are never checked here, so passing too few makes the handler throw
     * ArrayIndexOutOfBoundsException on the calling thread.
     */
    public static void addRequest(RequestType req_type, String ... params) {
        // When offline the request is dropped with no event and no toast, so a screen waiting for
        // a reply message never receives one. Chained requests from signIn and createDeviceToken
        // also pass back through this check.
        if (!Connectivity.isInternetOn(App.getAppContext())) {
            return;
        }

        switch (req_type) {
            case SIGNUP:
                signUp(params);
                break;

            case SIGNIN:
                signIn(params);
                break;

            case SIGNOUT:
                // SIGNOUT, UPCOMING_EVENTS, VALIDATE_TOKEN and PUSH_NOTIFICATIONS ignore any
                // params passed with them.
                signOut();
                break;

            case FORGOT_PW:
                forgotPw(params);
                break;

            case UPCOMING_EVENTS:
                upcomingEvents();
                break;

            case VALIDATE_TOKEN:
                validateToken();
                break;

            case CREATE_DEVICE_TOKEN:
                createDeviceToken(params);
                break;

            case UPDATE_DEVICE_TOKEN:
                updateDeviceToken(params);
                break;

            case EVENT:
                event(params);
                break;

            case WORKSHOP_JOIN:
                workshopJoin(params);
                break;

            case WORKSHOP_LEAVE:
                workshopLeave(params);
                break;

            case VOTE:
                vote(params);
                break;

            case GET_POLL:
                getPoll(params);
                break;

            case PUSH_NOTIFICATIONS:
                getPushNotifications();
                break;

            case POST_QUESTION:
                postQuestion(params);
                break;

            case ACCEPT_INVITATION:
                acceptInvitation(params);
                break;

            case REJECT_INVITATION:
                rejectInvitation(params);
                break;
        }
    }

    /**
     * Expects params[0] to be the invitation id, sent as a string. A reply counts as accepted only
     * if its body has a "message" key; a body without it produces no event at all.
     */
    private static void acceptInvitation(final String ... params) {
        // Read later inside the anonymous callback, so it must stay effectively final.
        String invitation_id = params[0];
        WebAPI.getInstance().accept(invitation_id, new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("message")) {
                        // Listeners receive the same invitation id that was passed in, which lets
                        // them match the reply to the invitation they asked about.
                        EventBusSender.send("MSG_ACCEPTED_INVITATION", invitation_id); // invitation_id
                    }

                } catch (Exception e) {
                    // Any failure, including a non-JSON body, is only printed, and no event is
                    // sent.
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * Mirrors acceptInvitation with the reject endpoint and the MSG_REJECTED_INVITATION tag;
     * success is likewise recognised only by a "message" key in the reply.
     */
    private static void rejectInvitation(final String ... params) {
        String invitation_id = params[0];
        WebAPI.getInstance().reject(invitation_id, new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has("message")) {
                        EventBusSender.send("MSG_REJECTED_INVITATION", invitation_id); // invitation_id
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * Params in order are the event id, the questionable id, the questionable type and the
     * question text. The first two go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException before any request is made.
     */
    private static void postQuestion(final String ... params) {
        int event_id = Integer.parseInt(params[0]);
        int questionable_id = Integer.parseInt(params[1]);
        String questionable_type = params[2];
        String question = params[3];
        QuestionRequest r = new QuestionRequest(event_id, questionable_id, questionable_type, question);
        WebAPI.getInstance().postQuestion(r, new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A created question is recognised by an "id" key in the reply; the id itself
                    // is not passed on, and the payload is the fixed "OK".
                    if (obj.has("id")) {
                        EventBusSender.send("MSG_QUESTION_ADDED", "OK");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * params[0] is the workshop id and is parsed to an int for the request body. An optional
     * params[1] and params[2] are not sent to the server; they are only echoed back to listeners
     * with the new counts.
     */
    private static void workshopJoin(final String ... params) {
        int id = Integer.parseInt(params[0]);
        WorkshopJoinRequest r = new WorkshopJoinRequest(id);
        WebAPI.getInstance().workshopJoin(r, new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The payload carries two newline-separated values, attendee count then
                    // maximum. For example, counts 12 and 20 give "12\n20".
                    String attendees = JsonParser.getString(obj, "workshop_attendees_count") + "\n" + JsonParser.getString(obj, "max_attendees");
                    // With exactly three params, two MSG_WORKSHOP_JOINED events go out. For params
                    // {"5","a","b"} and counts 12 and 20, the first payload is "a\nb\n12\n20" and
                    // the second is "12\n20". Any other length sends only the second event.
                    if (params.length == 3) {
                        EventBusSender.send("MSG_WORKSHOP_JOINED", params[1] + "\n" + params[2] + "\n" + attendees);
                    }
                    EventBusSender.send("MSG_WORKSHOP_JOINED", attendees); // workshop_attendees_count & max_attendees

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * Same flow as workshopJoin, but the id is passed through as a string without parsing, and the
     * tag is MSG_WORKSHOP_LEFT. Extra params are echoed back in the same "p1\np2\ncount\nmax"
     * layout.
     */
    private static void workshopLeave(final String ... params) {
        String id = params[0];
        WebAPI.getInstance().workshopLeave(id, new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String attendees = JsonParser.getString(obj, "workshop_attendees_count") + "\n" + JsonParser.getString(obj, "max_attendees");
                    // Exactly three params produce two events, the longer echoed payload first and
                    // then the bare counts. Listeners of this tag must accept both shapes.
                    if (params.length == 3) {
                        EventBusSender.send("MSG_WORKSHOP_LEFT", params[1] + "\n" + params[2] + "\n" + attendees);
                    }
                    EventBusSender.send("MSG_WORKSHOP_LEFT", attendees); // workshop_attendees_count & max_attendees

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * Params are poll id, answer id and index, and all three are parsed as ints, so a non-numeric
     * value throws before sending. Only the poll and answer ids go into VoteRequest.
     */
    private static void vote(final String ... params) {
        int poll_id = Integer.parseInt(params[0]);
        int answer_id = Integer.parseInt(params[1]);
        int index = Integer.parseInt(params[2]);
        VoteRequest r = new VoteRequest(poll_id, answer_id);
        WebAPI.getInstance().vote(r, new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                // The index is local only: it is prefixed to the raw reply body, which is not
                // parsed here. For example, index 2 gives "2\n" followed by the body, which lets
                // the listener tell which answer row was voted for.
                EventBusSender.send("MSG_VOTE_OK", index + "\n" + result);
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    private static void getPoll(final String ... params) {
        // The poll id is passed through as a string without any parsing.
        String id = params[0];
        WebAPI.getInstance().getPoll(id, new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * Fetches the notification list and appends each entry to Datas.getNotifications(). The list
     * is not cleared first, unlike the map in upcomingEvents, so what this adds sits alongside
     * whatever the list already held.
     */
    private static void getPushNotifications() {
        WebAPI.getInstance().getPushNotifications(new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                // Created inside each callback, so no SimpleDateFormat instance is shared between
                // responses. The trailing Z pattern letter expects a numeric zone offset such as
                // +0100.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());
                try {
                    JSONArray push_notifications = new JSONArray(result);
                    // A JSONException or ParseException on any entry ends the loop. Entries
                    // already added stay in the list, and MSG_NOTIFICATIONS is not sent.
                    for (int i = 0; i < push_notifications.length(); i++) {
                        JSONObject notification_json_obj = push_notifications.getJSONObject(i);
                        // Each NotificationModel takes id, event id, message and parsed creation
                        // time from the entry, and the final argument is false for every one.
                        Datas.getNotifications().add(new NotificationModel(JsonParser.getInt(notification_json_obj, "id"),
                                JsonParser.getInt(notification_json_obj, "event_id"),
                                JsonParser.getString(notification_json_obj, "message"),
                                dateFormat.parse(JsonParser.getString(notification_json_obj, "created_at")), false));
                    }
                    // Sent only after every entry has parsed, so a listener that gets "OK" can
                    // read the complete appended list.
                    EventBusSender.send("MSG_NOTIFICATIONS", "OK");
                } catch (JSONException | ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * params[0] is the email and params[1] the password. The auth values come from the response
     * headers, while the user profile comes from the body's "data" object; both are handed to
     * App.signedIn before listeners are told.
     */
    private static void signIn(final String ... params) {
        String email = params[0];
        String pass = params[1];
        SigninRequest r = new SigninRequest(email, pass);
        WebAPI.getInstance().signIn(r, new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // getJSONObject throws when "data" is missing. The catch then prints the
                    // error, and neither signedIn nor MSG_SIGNIN happens.
                    JSONObject data = obj.getJSONObject("data");

                    // OkHttp's Headers.get returns null for an absent header, so a reply without
                    // these headers passes nulls into signedIn.
                    String access_token = headers.get("access-token");
                    String client = headers.get("client");
                    String uid = headers.get("uid");
                    String id = JsonParser.getString(data, "id");
                    String email = JsonParser.getString(data, "email");
                    String first_name = JsonParser.getString(data, "first_name");
                    String last_name = JsonParser.getString(data, "last_name");
                    String country = JsonParser.getString(data, "country");
                    App.getInstance().signedIn(access_token, client, uid, id, email, first_name, last_name ,country);

                    // Sent before device-token registration starts, so listeners do not wait on
                    // that second request.
                    EventBusSender.send("MSG_SIGNIN", "OK");

                    // Registration runs only when a Firebase token is stored in Preferences and
                    // App reports a user id. The queued request goes back through addRequest, so
                    // it is skipped when offline.
                    String token = Preferences.INSTANCE.getFirebaseToken();
                    if (App.getInstance().getId() != null && token != null) {
                        addRequest(RequestType.CREATE_DEVICE_TOKEN, token, App.getInstance().getId());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * params[0] is the email and params[1] the password; the same password fills both the password
     * and confirmation fields of SignupRequest.
     */
    private static void signUp(final String ... params) {
        String email = params[0];
        String password = params[1];
        SignupRequest r = new SignupRequest(email, password, password);
        WebAPI.getInstance().signUp(r, new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                try {
                    JSONObject obj = new JSONObject(result);

                    // Success requires "status" to equal "success"; any other body is shown to the
                    // user as raw JSON text.
                    if (obj.has("status") && obj.getString("status").equals("success")) {
                        Utils.toast(App.getAppContext(), App.getAppContext().getString(R.string.signup_success));
                        // The tag is matched by listeners exactly as spelled, so it must not be
                        // corrected here alone.
                        EventBusSender.send("NAVITAGE_TO_SIGN_IN", "OK");
                    } else {
                        Utils.toast(App.getAppContext(), obj.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * Ends the session on the server and clears local sign-in state only if the reply confirms it.
     */
    private static void signOut() {
        WebAPI.getInstance().signOut(new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only a true "success" calls App.signedOut; otherwise the raw body is toasted
                    // and the local session stays as it was.
                    boolean success = JsonParser.getBoolean(obj, "success");
                    if (success) {
                        App.getInstance().signedOut();
                        EventBusSender.send("MSG_SIGNOUT", "OK");
                    } else {
                        Utils.toast(App.getAppContext(), result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * params[0] is the email. The second constructor argument is a fixed address that is sent with
     * every request.
     */
    private static void forgotPw(final String ... params) {
        String email = params[0];
        ForgotPwRequest r = new ForgotPwRequest(email, "https://portal.example/hello");
        WebAPI.getInstance().forgotPw(r, new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                try {
                    JSONObject obj = new JSONObject(result);

                    // Only a "success" of true shows the confirmation toast. False or a missing
                    // key produces no feedback, and no event is sent in any case.
                    if (obj.has("success") && obj.getBoolean("success")) {
                        Utils.toast(App.getAppContext(), App.getAppContext().getString(R.string.mail_sent_with_instructions));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * Rebuilds the upcoming-events map from an array of invitation items, each wrapping an "event"
     * object.
     */
    private static void upcomingEvents() {
        WebAPI.getInstance().upcomingEvents(new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                try {
                    // Cleared before parsing, so a failure partway through leaves a partial map,
                    // and MSG_UPCOMING_EVENTS is not sent.
                    Datas.getUpcomingEventDatas().clear();
                    JSONArray arr = new JSONArray(result);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.getJSONObject(i);

                        JSONObject obj = item.getJSONObject("event");
                        // The invitation id and invitation_state are read from the outer item,
                        // while every other field comes from the nested event.
                        String invitation_id = JsonParser.getString(item, "id");
                        String id = JsonParser.getString(obj, "id");
                        String name = JsonParser.getString(obj, "name");
                        String description = JsonParser.getString(obj, "description");
                        String starts_on = JsonParser.getString(obj, "starts_on");
                        String ends_on = JsonParser.getString(obj, "ends_on");
                        String event_type = JsonParser.getString(obj, "event_type");
                        String branch_code = JsonParser.getString(obj, "branch_code");
                        String city = JsonParser.getString(obj, "city");
                        String name_of_location = JsonParser.getString(obj, "name_of_location");
                        String lat_lng = JsonParser.getString(obj, "lat_lng");
                        String location = JsonParser.getString(obj, "location");
                        String catering_details = JsonParser.getString(obj, "catering_details");
                        String address = JsonParser.getString(obj, "address");
                        String lead_image_url = JsonParser.getString(obj, "lead_image_url");
                        String invitation_state = JsonParser.getString(item, "invitation_state");

                        // Keyed by Integer.valueOf of the event id, so a later item with the same
                        // id overwrites the earlier one. A non-numeric id throws
                        // NumberFormatException, which the JSONException catch does not handle.
                        // The image URL is the otpevents.media_url system property, or the default
                        // base when the property is unset, joined directly to lead_image_url with
                        // no separator added.
                        Datas.getUpcomingEventDatas().put(Integer.valueOf(id), new EventData(id, name, description, starts_on, ends_on, event_type, branch_code, city, name_of_location, lat_lng, location, catering_details, address, System.getProperty("otpevents.media_url", "https://portal.example/") + lead_image_url, invitation_state, invitation_id));
                    }
                    EventBusSender.send("MSG_UPCOMING_EVENTS", "OK");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * Checks the stored session with the server and refreshes the user fields in App from the
     * reply.
     */
    private static void validateToken() {
        WebAPI.getInstance().validateToken(new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // Both a false and a missing "success" send NOT_OK. A transport or HTTP
                    // failure goes to handleErrors instead and sends no MSG_VALIDATE_TOKEN, so
                    // listeners must also cope with getting no reply.
                    if (obj.has("success") && obj.getBoolean("success")) {
                        JSONObject data = obj.getJSONObject("data");
                        App.getInstance().setId(JsonParser.getString(data, "id"));
                        App.getInstance().setEmail(JsonParser.getString(data, "email"));
                        App.getInstance().setFirstName(JsonParser.getString(data, "first_name"));
                        App.getInstance().setLastName(JsonParser.getString(data, "last_name"));
                        App.getInstance().setCountry(JsonParser.getString(data, "country"));
                        EventBusSender.send("MSG_VALIDATE_TOKEN", "OK");
                    } else {
                        EventBusSender.send("MSG_VALIDATE_TOKEN", "NOT_OK");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * params[0] is the device token and params[1] the user id; a null user id does nothing. The
     * device id saved in Preferences decides the path: with none saved, a create request is sent;
     * with one saved, an update request is queued instead.
     */
    private static void createDeviceToken(final String ... params) {
        String deviceToken = params[0];
        String userId = params[1];
        if (userId != null) {
            if (Preferences.INSTANCE.getDeviceId() != null) {
                // In this branch the deviceToken param is not used. The current token is fetched
                // from FirebaseInstanceId, and nothing is queued when that returns null.
                String token = FirebaseInstanceId.getInstance().getToken();
                if (token != null) {
                    addRequest(RequestType.UPDATE_DEVICE_TOKEN, token, Preferences.INSTANCE.getDeviceId());
                }
            } else {
                // Integer.valueOf throws NumberFormatException for a non-numeric user id, before
                // any request is made.
                DeviceTokenRequest r = new DeviceTokenRequest(deviceToken, Integer.valueOf(userId));
                WebAPI.getInstance().createDeviceToken(r, new ValueGetCallback<Headers, String>() {
                    @Override
                    public void ok(Headers headers, String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            String id = JsonParser.getString(obj, "id");
                            Logger.E("saved id: ", id);
                            // Once this id is stored, later calls take the update branch rather
                            // than creating another device record.
                            Preferences.INSTANCE.setDeviceId(id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(String err) {
                        handleErrors(err);
                    }
                });
            }
        }


    }

    /**
     * params are the device token and the device id; the id is used in the request path. The
     * response body is ignored.
     */
    private static void updateDeviceToken(final String ... params) {
        String deviceToken = params[0];
        String deviceId = params[1];
        // A null device id skips the request entirely, with no event and no toast.
        if (deviceId != null) {
            UpdateDeviceTokenRequest r = new UpdateDeviceTokenRequest(deviceToken);
            WebAPI.getInstance().updateDeviceToken(r, deviceId, new ValueGetCallback<Headers, String>() {
                @Override
                public void ok(Headers headers, String result) {
                }

                @Override
                public void error(String err) {
                    handleErrors(err);
                }
            });
        }
    }

    /**
     * Params are the event id, the invitation state and a mode flag. The invitation state is not
     * read from the reply; it is copied straight into the resulting EventDataAll. The flag must be
     * non-null because equals is called on it: "refresh" selects MSG_REFRESH_EVENT, and any other
     * value selects MSG_EVENT.
     */
    private static void event(final String ... params) {
        String id = params[0];
        String invitation_state = params[1];
        String isRefreshEvent = params[2];

        WebAPI.getInstance().event(id, new ValueGetCallback<Headers, String>() {
            @Override
            public void ok(Headers headers, String result) {
                try {
                    // Reset first, so if parsing fails the selected event stays null and no
                    // message is sent.
                    Datas.setSelectedEventData(null);
                    JSONObject obj = new JSONObject(result);
                    // This local shadows the id param of the enclosing method, so the id stored
                    // below is the one returned by the server.
                    String id = JsonParser.getString(obj, "id");
                    String name = JsonParser.getString(obj, "name");
                    String description = JsonParser.getString(obj, "description");
                    String starts_on = JsonParser.getString(obj, "starts_on");
                    String ends_on = JsonParser.getString(obj, "ends_on");
                    String event_type = JsonParser.getString(obj, "event_type");
                    String branch_code = JsonParser.getString(obj, "branch_code");
                    String city = JsonParser.getString(obj, "city");
                    String name_of_location = JsonParser.getString(obj, "name_of_location");
                    String lat_lng = JsonParser.getString(obj, "lat_lng");
                    String address = JsonParser.getString(obj, "address");
                    String lead_image_url = JsonParser.getString(obj, "lead_image_url");

                    // The catering object is treated as possibly null further down, where its
                    // photo array falls back to an empty one.
                    JSONObject event_catering = JsonParser.getJSONObject(obj, "event_catering");
                    String catering_details = JsonParser.getString(event_catering, "catering_details");
                    boolean catering = JsonParser.getBoolean(event_catering, "catering");
                    // Unlike catering, the location object is required: a missing event_location
                    // throws JSONException and stops the whole parse.
                    JSONObject event_location = obj.getJSONObject("event_location");
                    String location = JsonParser.getString(event_location, "location");

                    // Dates in order; a timeslot's day_idx is an index into this list.
                    ArrayList<String> days = new ArrayList<>();
                    JSONArray days_arr = obj.getJSONArray("days");
                    for (int i = 0; i < days_arr.length(); i++) {
                        JSONObject o = days_arr.getJSONObject(i);
                        days.add(JsonParser.getString(o, "date"));
                    }

                    JSONArray speakers_arr = obj.getJSONArray("speakers");
                    ArrayList<Speaker> speakers = new ArrayList<>();
                    for (int i = 0; i < speakers_arr.length(); i++) {
                        JSONObject o = speakers_arr.getJSONObject(i);
                        speakers.add(new Speaker(JsonParser.getString(o, "name"),
                                JsonParser.getString(o, "bio"),
                                JsonParser.getString(o, "organization"),
                                JsonParser.getString(o, "photo_url"),
                                JsonParser.getString(o, "id")));
                    }

                    JSONArray exhibitors_arr = obj.getJSONArray("exhibitors");
                    ArrayList<Exhibitor> exhibitors = new ArrayList<>();
                    for (int i = 0; i < exhibitors_arr.length(); i++) {
                        JSONObject o = exhibitors_arr.getJSONObject(i);
                        exhibitors.add(new Exhibitor(JsonParser.getString(o, "name"),
                                JsonParser.getString(o, "bio"),
                                JsonParser.getString(o, "organization"),
                                JsonParser.getString(o, "photo_url")));
                    }

                    JSONArray timeslots_arr = obj.getJSONArray("timeslots");
                    ArrayList<Timeslot> timeslots = new ArrayList<>();
                    for (int i = 0; i < timeslots_arr.length(); i++) {
                        JSONObject o = timeslots_arr.getJSONObject(i);
                        int day_idx = JsonParser.getInt(o, "day_idx");
                        // Timeslots whose day_idx is not below the number of days are silently
                        // dropped.
                        if (days.size() > day_idx) {
                            // The start time is rebuilt from the slot's day date plus the part of
                            // starts_at after "T"; ends_at is kept as sent. For example, day "d1"
                            // and starts_at "xT09:30" give "d1T09:30". A starts_at with no "T"
                            // makes index 1 throw ArrayIndexOutOfBoundsException, which the
                            // JSONException catch does not handle.
                            timeslots.add(new Timeslot(JsonParser.getString(o, "id"),
                                    days.get(day_idx),
                                    days.get(day_idx) + "T" + JsonParser.getString(o, "starts_at").split("T")[1],
                                    JsonParser.getString(o, "ends_at"),
                                    JsonParser.getString(o, "title"),
                                    JsonParser.getString(o, "description"),
                                    JsonParser.optString(o, "location"),
                                    JsonParser.getString(o, "event_id"),
                                    JsonParser.addSpeakersIdsIfAny(o),
                                    JsonParser.addWorkshopsIfAny(o),
                                    JsonParser.addPollsIfAny(o),
                                    JsonParser.getBoolean(o, "allow_questions")));
                        }
                    }

                    // Location photos are required to be present as an array, and each entry wraps
                    // its fields in a "photo" object.
                    JSONArray location_photos_arr = event_location.getJSONArray("photos");
                    ArrayList<Photo> location_photos = new ArrayList<>();
                    for (int i = 0; i < location_photos_arr.length(); i++) {
                        JSONObject o = location_photos_arr.getJSONObject(i);
                        JSONObject photo = o.getJSONObject("photo");
                        location_photos.add(new Photo(JsonParser.getString(photo, "name"),
                                JsonParser.getString(photo, "type"),
                                JsonParser.getString(photo, "original"),
                                JsonParser.getString(photo, "medium"),
                                JsonParser.getString(photo, "thumb")));
                    }

                    // An absent catering object yields no photos, but a present one must contain a
                    // "photos" array or the parse fails.
                    JSONArray catering_photos_arr;
                    if (event_catering != null) {
                        catering_photos_arr = event_catering.getJSONArray("photos");
                    } else {
                        catering_photos_arr = new JSONArray();
                    }
                    ArrayList<Photo> catering_photos = new ArrayList<>();
                    for (int i = 0; i < catering_photos_arr.length(); i++) {
                        JSONObject o = catering_photos_arr.getJSONObject(i);
                        JSONObject photo = o.getJSONObject("photo");
                        catering_photos.add(new Photo(JsonParser.getString(photo, "name"),
                                JsonParser.getString(photo, "type"),
                                JsonParser.getString(photo, "original"),
                                JsonParser.getString(photo, "medium"),
                                JsonParser.getString(photo, "thumb")));
                    }

                    // The event book is optional in the same way as catering; when present, both
                    // its "photos" and "documents" arrays are required.
                    JSONObject event_book = JsonParser.getJSONObject(obj, "event_book");
                    boolean event_book_visible = JsonParser.getBoolean(event_book, "visible");
                    String event_book_content = JsonParser.getString(event_book, "content");

                    JSONArray event_book_photos_arr;
                    if (event_book != null) {
                        event_book_photos_arr = event_book.getJSONArray("photos");
                    } else {
                        event_book_photos_arr = new JSONArray();
                    }
                    ArrayList<Photo> event_book_photos = new ArrayList<>();
                    for (int i = 0; i < event_book_photos_arr.length(); i++) {
                        JSONObject o = event_book_photos_arr.getJSONObject(i);
                        JSONObject photo = o.getJSONObject("photo");
                        event_book_photos.add(new Photo(JsonParser.getString(photo, "name"),
                                JsonParser.getString(photo, "type"),
                                JsonParser.getString(photo, "original"),
                                JsonParser.getString(photo, "medium"),
                                JsonParser.getString(photo, "thumb")));
                    }

                    JSONArray event_book_documents_arr;
                    if (event_book != null) {
                        event_book_documents_arr = event_book.getJSONArray("documents");
                    } else {
                        event_book_documents_arr = new JSONArray();
                    }
                    ArrayList<Document> event_book_documents = new ArrayList<>();
                    for (int i = 0; i < event_book_documents_arr.length(); i++) {
                        JSONObject o = event_book_documents_arr.getJSONObject(i);
                        // Each document entry wraps name, type and url in a "document" object.
                        JSONObject document = o.getJSONObject("document");
                        event_book_documents.add(new Document(JsonParser.getString(document, "name"),
                                JsonParser.getString(document, "type"),
                                JsonParser.getString(document, "url")));
                    }

                    // The image URL is built by the same property-or-default base concatenation as
                    // in upcomingEvents. Listeners read the result from Datas once the message
                    // below arrives.
                    Datas.setSelectedEventData(new EventDataAll(id, name, description, starts_on, ends_on, event_type, branch_code, city, name_of_location, lat_lng, location, catering_details, address, System.getProperty("otpevents.media_url", "https://portal.example/") + lead_image_url, speakers, exhibitors, timeslots, location_photos, catering_photos, catering, invitation_state, event_book_photos, event_book_documents, event_book_content, event_book_visible));

                    Logger.E("added ", name, event_book_content, event_book_visible);

                    // The tag lets a reload of an already open event be handled apart from a first
                    // load, with the same parsed data in both cases.
                    if (isRefreshEvent.equals("refresh")) {
                        EventBusSender.send("MSG_REFRESH_EVENT", "OK");
                    } else {
                        EventBusSender.send("MSG_EVENT", "OK");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String err) {
                handleErrors(err);
            }
        });
    }

    /**
     * Shared failure path for every request: logs err, then toasts the most specific message it
     * can find. Non-JSON text is toasted as is.
     */
    private static void handleErrors(String err) {
        Context c = App.getAppContext();
        Logger.E(err);
        if (JsonValidator.isValid(err)) {
            try {
                JSONObject obj = new JSONObject(err);
                // JSON shapes are tried in order. First, status "error" shows the first entry of
                // errors.full_messages. Second, a non-200 status with a "message" shows that
                // message. Third, an "errors" array shows its first entry. Fourth, an "error" key
                // shows its string. Anything else shows the raw text.
                if (obj.has("status") && obj.getString("status").equals("error")) {
                    Utils.toast(c, obj.getJSONObject("errors").getJSONArray("full_messages").get(0).toString());
                } else if (obj.has("status") && obj.getInt("status") != 200 && obj.has("message")) {
                    Utils.toast(c, obj.getString("message"));
                } else if (obj.has("errors")) {
                    // An empty array makes get(0) throw JSONException, which also ends with no
                    // toast.
                    Utils.toast(c, obj.getJSONArray("errors").get(0).toString());
                } else if (obj.has("error")) {
                    Utils.toast(c, obj.getString("error"));
                } else {
                    Utils.toast(c, err);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Utils.toast(c, err);
        }
    }
}
