/*
 * Sends each app request to the server asynchronously and turns its outcome into one of two
 * callback calls. Every public method picks a session mode, gets a Retrofit call from getInterface
 * in AbstractWebAPI, and hands that call to enqueue, which decodes the reply body as UTF-8 text. A
 * 2xx reply reaches ok with the response headers and that text. An error status, an unreadable
 * body or a transport failure reaches error with a single string. One shared instance is used
 * through getInstance.
 */
package com.quadazo.otpevents.webapi;

import com.quadazo.otpevents.callbacks.ValueGetCallback;
import com.quadazo.otpevents.webapi.requests.models.DeviceTokenRequest;
import com.quadazo.otpevents.webapi.requests.models.ForgotPwRequest;
import com.quadazo.otpevents.webapi.requests.models.QuestionRequest;
import com.quadazo.otpevents.webapi.requests.models.SigninRequest;
import com.quadazo.otpevents.webapi.requests.models.SignupRequest;
import com.quadazo.otpevents.webapi.requests.models.UpdateDeviceTokenRequest;
import com.quadazo.otpevents.webapi.requests.models.VoteRequest;
import com.quadazo.otpevents.webapi.requests.models.WorkshopJoinRequest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("CanBeFinal")
public class WebAPI extends AbstractWebAPI {

    /**
     * Created lazily on the first getInstance call and then reused for the life of the process.
     */
    private static WebAPI mInstance;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private WebAPI() {
    }

    /**
     * Synchronized so that two threads calling at once before the instance exists cannot both see
     * null and build two objects.
     */
    public synchronized static WebAPI getInstance() {
        if (mInstance == null) {
            mInstance = new WebAPI();
        }
        return mInstance;
    }

    /**
     * The callback may be null; every branch checks it, so the request is still sent and its
     * outcome is simply dropped. Retrofit calls onResponse for any HTTP reply, but isSuccessful
     * holds only for status 200 to 299, so a 404 with an HTML page goes to error with that HTML as
     * the string.
     */
    private void enqueue(Call<ResponseBody> call, final ValueGetCallback<Headers, String> callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // bytes() reads the whole body into memory and closes it. The text is
                        // always decoded as UTF-8, whatever charset the server declares.
                        String s = new String(response.body().bytes(), StandardCharsets.UTF_8);
                        if (callback != null) {
                            callback.ok(response.headers(), s);
                        }
                    } catch (IOException e) {
                        // If reading the body fails, the callback gets error() with the
                        // exception's string form, as in onFailure.
                        e.printStackTrace();
                        if (callback != null) {
                            callback.error(e.toString());
                        }
                    }
                } else {
                    try {
                        // For a non-2xx status the server's error text is passed on unchanged, so
                        // it reaches the same error method as transport failures and callers can
                        // tell the two apart only by content.
                        String s = new String(response.errorBody().bytes(), StandardCharsets.UTF_8);
                        if (callback != null) {
                            callback.error(s);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.error(e.toString());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no HTTP reply arrived, for example on a host lookup failure, a
                // timeout or a cancelled call; toString gives the exception class name followed by
                // its message.
                t.printStackTrace();
                if (callback != null) { callback.error(t.toString());
                }
            }
        });
    }

    @Override
    public void signIn(SigninRequest request, ValueGetCallback<Headers, String> callback) {
        // Uses WITHOUT_AUTH because no session exists yet; WebClient adds session headers only for
        // WITH_AUTH.
        enqueue(getInterface(WebClient.AuthType.WITHOUT_AUTH).signIn(request), callback);
    }

    @Override
    public void signOut(ValueGetCallback<Headers, String> callback) {
        // Sent WITH_AUTH, so the current session headers go with the DELETE.
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).signOut(), callback);
    }

    @Override
    public void signUp(SignupRequest request, ValueGetCallback<Headers, String> callback) {
        enqueue(getInterface(WebClient.AuthType.WITHOUT_AUTH).signUp(request), callback);
    }

    @Override
    public void forgotPw(ForgotPwRequest request, ValueGetCallback<Headers, String> callback) {
        enqueue(getInterface(WebClient.AuthType.WITHOUT_AUTH).forgotPw(request), callback);
    }

    @Override
    public void createDeviceToken(DeviceTokenRequest request, ValueGetCallback<Headers, String> callback) {
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).createDeviceToken(request), callback);
    }

    @Override
    public void updateDeviceToken(UpdateDeviceTokenRequest request, String id, ValueGetCallback<Headers, String> callback) {
        // The id fills the path of the PATCH and the request object becomes its body.
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).updateDeviceToken(request, id), callback);
    }

    @Override
    public void upcomingEvents(ValueGetCallback<Headers, String> callback) {
        // Fetches the invitations collection, as mapped in WebAPIInterface.
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).upcomingEvents(), callback);
    }

    @Override
    public void validateToken(ValueGetCallback<Headers, String> callback) {
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).validateToken(), callback);
    }

    @Override
    public void event(String id, ValueGetCallback<Headers, String> callback) {
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).event(id), callback);
    }

    @Override
    public void workshopJoin(WorkshopJoinRequest request, ValueGetCallback<Headers, String> callback) {
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).workshopJoin(request), callback);
    }

    @Override
    public void workshopLeave(String workshopId, ValueGetCallback<Headers, String> callback) {
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).workshopLeave(workshopId), callback);
    }

    @Override
    public void getPoll(String pollId, ValueGetCallback<Headers, String> callback) {
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).getPoll(pollId), callback);
    }

    @Override
    public void vote(VoteRequest request, ValueGetCallback<Headers, String> callback) {
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).vote(request), callback);
    }

    @Override
    public void getPushNotifications(ValueGetCallback<Headers, String> callback) {
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).getPushNotifications(), callback);
    }

    @Override
    public void postQuestion(QuestionRequest request, ValueGetCallback<Headers, String> callback) {
        // Delegates to the interface method named questions, which posts to the questions
        // endpoint.
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).questions(request), callback);
    }

    @Override
    public void accept(String invitationId, ValueGetCallback<Headers, String> callback) {
        // accept and reject differ only in the path suffix that WebAPIInterface puts after the
        // invitation id.
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).accept(invitationId), callback);
    }

    @Override
    public void reject(String invitationId, ValueGetCallback<Headers, String> callback) {
        enqueue(getInterface(WebClient.AuthType.WITH_AUTH).reject(invitationId), callback);
    }

}
