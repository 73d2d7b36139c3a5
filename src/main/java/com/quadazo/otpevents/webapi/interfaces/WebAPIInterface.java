/*
 * Declares the server endpoints as Retrofit calls, each with a path relative to the base URL of
 * the Retrofit instance that implements this interface. Every call returns the raw ResponseBody,
 * so WebAPI reads and decodes the reply text itself instead of a converter mapping it to objects.
 * @Body arguments are serialized by whatever converter that Retrofit instance uses, and @Path
 * arguments replace the {id} placeholder.
 */
package com.quadazo.otpevents.webapi.interfaces;

import com.quadazo.otpevents.webapi.requests.models.DeviceTokenRequest;
import com.quadazo.otpevents.webapi.requests.models.ForgotPwRequest;
import com.quadazo.otpevents.webapi.requests.models.QuestionRequest;
import com.quadazo.otpevents.webapi.requests.models.SigninRequest;
import com.quadazo.otpevents.webapi.requests.models.SignupRequest;
import com.quadazo.otpevents.webapi.requests.models.UpdateDeviceTokenRequest;
import com.quadazo.otpevents.webapi.requests.models.VoteRequest;
import com.quadazo.otpevents.webapi.requests.models.WorkshopJoinRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WebAPIInterface {

    @POST("api/v1/auth/sign_in")
    Call<ResponseBody> signIn(
            @Body SigninRequest request
    );

    @DELETE("api/v1/auth/sign_out")
    Call<ResponseBody> signOut();

    @POST("api/v1/auth")
    Call<ResponseBody> signUp(
            @Body SignupRequest request
    );

    @POST("api/v1/auth/password")
    Call<ResponseBody> forgotPw(
            @Body ForgotPwRequest request
    );

    @POST("api/v1/devices")
    Call<ResponseBody> createDeviceToken(
            @Body DeviceTokenRequest request
    );

    @PATCH("api/v1/devices/{id}")
    Call<ResponseBody> updateDeviceToken(
            @Body UpdateDeviceTokenRequest request,
            @Path("id") String deviceTokenId
    );

    /**
     * Fetches the invitations collection; WebAPI exposes it as upcomingEvents.
     */
    @GET("api/v1/invitations")
    Call<ResponseBody> upcomingEvents();

    @GET("api/v1/auth/validate_token")
    Call<ResponseBody> validateToken();

    @GET("api/v1/events/{id}")
    Call<ResponseBody> event(
            @Path("id") String eventId
    );

    @POST("api/v1/workshop_attendees")
    Call<ResponseBody> workshopJoin(
            @Body WorkshopJoinRequest request
    );

    /**
     * Takes the workshop id, the same id that workshopJoin sends.
     */
    @DELETE("api/v1/workshop_attendees/{id}")
    Call<ResponseBody> workshopLeave(
            @Path("id") String workshopId
    );

    @GET("api/v1/polls/{id}")
    Call<ResponseBody> getPoll(
            @Path("id") String pollId
    );

    @POST("api/v1/votes")
    Call<ResponseBody> vote(
            @Body VoteRequest votes
    );

    @GET("api/v1/push_notifications")
    Call<ResponseBody> getPushNotifications();

    @POST("api/v1/questions")
    Call<ResponseBody> questions(
            @Body QuestionRequest questionRequest
    );

    @POST("api/v1/invitations/{id}/accept")
    Call<ResponseBody> accept(
            @Path("id") String invitationId
    );

    /**
     * Same form as accept, with the reject suffix.
     */
    @POST("api/v1/invitations/{id}/reject")
    Call<ResponseBody> reject(
            @Path("id") String invitationId
    );

}
