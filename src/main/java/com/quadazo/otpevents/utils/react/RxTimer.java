/*
 * Runs a subscriber on the Android main thread either once after a delay or repeatedly at that
 * period. Each start first calls stop, so at most one subscription stays live.
 */
package com.quadazo.otpevents.utils.react;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class RxTimer {

    private Subscription subscription;

    public void delay(int time, TimeUnit timeUnit, Subscriber<Long> sub) {
        stop();
        // interval emits 0 after one period, and first() ends the stream there, so the subscriber
        // gets onNext(0) and then onCompleted.
        subscription = Observable.interval(time, timeUnit)
                .observeOn(AndroidSchedulers.mainThread())
                .first()
                .subscribe(sub);

    }

    public void timer(int time, TimeUnit timeUnit, Subscriber<Long> sub) {
        stop();
        subscription = Observable.interval(time, timeUnit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sub);
    }

    public void stop() {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }


}
