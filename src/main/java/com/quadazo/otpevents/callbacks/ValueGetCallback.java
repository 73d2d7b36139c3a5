/*
 * Callback whose ok receives an S value together with a T, and whose error receives a T.
 */
package com.quadazo.otpevents.callbacks;

public interface ValueGetCallback<S, T> {
    void ok(S value, T valueStr);

    void error(T message);
}
