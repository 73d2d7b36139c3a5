/*
 * Base for the app's web client. It builds a Retrofit proxy of WebAPIInterface on an OkHttp client
 * picked by AuthType, and declares the server operations that a subclass implements. Every
 * operation takes either a request model or a plain id string, plus a ValueGetCallback typed with
 * Headers and String through which its outcome is reported.
 */
package com.quadazo.otpevents.webapi;

import com.quadazo.otpevents.callbacks.ValueGetCallback;
import com.quadazo.otpevents.webapi.interfaces.WebAPIInterface;
import com.quadazo.otpevents.webapi.requests.models.DeviceTokenRequest;
import com.quadazo.otpevents.webapi.requests.models.ForgotPwRequest;
import com.quadazo.otpevents.webapi.requests.models.QuestionRequest;
import com.quadazo.otpevents.webapi.requests.models.SigninRequest;
import com.quadazo.otpevents.webapi.requests.models.SignupRequest;
import com.quadazo.otpevents.webapi.requests.models.UpdateDeviceTokenRequest;
import com.quadazo.otpevents.webapi.requests.models.VoteRequest;
import com.quadazo.otpevents.webapi.requests.models.WorkshopJoinRequest;

import okhttp3.Headers;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

abstract class AbstractWebAPI extends WebClient {

    /**
     * A new Retrofit instance is built on every call. The AuthType passes through
     * WebClient.getClient to decide which OkHttp client the proxy's requests use.
     */
    WebAPIInterface getInterface(AuthType authType) {
        OkHttpClient client = getClient(authType);

        // Gson turns the request model objects into JSON bodies and converts responses.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(EndPoints.API_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(WebAPIInterface.class);
    }

    public abstract void signIn(SigninRequest object, ValueGetCallback<Headers, String> callback);

    public abstract void signUp(SignupRequest object, ValueGetCallback<Headers, String> callback);

    public abstract void forgotPw(ForgotPwRequest object, ValueGetCallback<Headers, String> callback);

    public abstract void signOut(ValueGetCallback<Headers, String> callback);

    public abstract void upcomingEvents(final ValueGetCallback<Headers, String> callback);

    public abstract void event(String eventId, final ValueGetCallback<Headers, String> callback);

    public abstract void validateToken(final ValueGetCallback<Headers, String> callback);

    public abstract void accept(String invitationId, final ValueGetCallback<Headers, String> callback);

    public abstract void reject(String invitationId, final ValueGetCallback<Headers, String> callback);

    public abstract void getPushNotifications(final ValueGetCallback<Headers, String> callback);

    /**
     * Join sends a WorkshopJoinRequest body, while leave identifies the workshop by its id alone.
     */
    public abstract void workshopJoin(WorkshopJoinRequest object, final ValueGetCallback<Headers, String> callback);

    public abstract void workshopLeave(String workshopId, final ValueGetCallback<Headers, String> callback);

    public abstract void postQuestion(QuestionRequest object, final ValueGetCallback<Headers, String> callback);

    public abstract void createDeviceToken(DeviceTokenRequest object, final ValueGetCallback<Headers, String> callback);

    /**
     * The device id is passed separately from the request body, since the server identifies the
     * record to update by it.
     */
    public abstract void updateDeviceToken(UpdateDeviceTokenRequest object, String deviceId, final ValueGetCallback<Headers, String> callback);

    public abstract void getPoll(String pollId, final ValueGetCallback<Headers, String> callback);

    public abstract void vote(VoteRequest object, final ValueGetCallback<Headers, String> callback);
}
