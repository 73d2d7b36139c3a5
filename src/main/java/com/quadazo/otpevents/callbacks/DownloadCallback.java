/*
 * Generic callback with a success path taking an S and an error path taking a T.
 */
package com.quadazo.otpevents.callbacks;

public interface DownloadCallback<S, T> {
    void ok(S message);

    void error(T message);
}
