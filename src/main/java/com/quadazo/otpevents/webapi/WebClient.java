/*
 * Builds an OkHttp client that can attach the signed-in session to each request. getClient returns
 * a new client on every call. For WITH_AUTH, its interceptor reads access-token, client and uid
 * from the App instance at the moment each request is sent, so values stored after sign-in apply
 * to later requests.
 */
package com.quadazo.otpevents.webapi;

import com.quadazo.otpevents.App;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

class WebClient {

    /**
     * A compile-time constant; setting it to false builds clients without the logging interceptor.
     */
    private static final boolean CLIENT_LOGGING = true;

    OkHttpClient getClient(final AuthType authType) {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        if (CLIENT_LOGGING) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC keeps auth headers and request bodies (passwords) out of the log
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // Added first, so it runs before the header interceptor and logs each request before
            // the session headers are attached.
            clientBuilder.addNetworkInterceptor(logging);
        }

        clientBuilder.addNetworkInterceptor(chain -> {

            Request original = chain.request();

            Request.Builder requestBuilder = original.newBuilder();

            if (authType.equals(AuthType.WITH_AUTH)) {
                // Each header is sent only when its value is non-null, so a partly stored session
                // sends just the parts it has.
                if (App.getInstance().getAccessToken() != null)
                    requestBuilder.addHeader("access-token", App.getInstance().getAccessToken());
                if (App.getInstance().getClient() != null)
                    requestBuilder.addHeader("client", App.getInstance().getClient());
                if (App.getInstance().getUid() != null)
                    requestBuilder.addHeader("uid", App.getInstance().getUid());
            }

            Request request = requestBuilder.build();
            return chain.proceed(request);
        });

        return clientBuilder.build();
    }

    enum AuthType {
        WITH_AUTH, WITHOUT_AUTH
    }
}
