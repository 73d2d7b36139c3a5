/*
 * Declares a GET to a URL given per call, streaming the body instead of buffering it.
 */
package com.quadazo.otpevents.webapi.interfaces;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadInterface {

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

}
