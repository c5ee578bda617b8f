package com.welrirel.doorlock.rxbus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Thread switching for observables: RxJavaHelper.with(observable).toMain().
 */
public class RxJavaHelper<T> {
    private final Observable<T> observable;

    private RxJavaHelper(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> RxJavaHelper<T> with(Observable<T> observable) {
        return new RxJavaHelper<>(observable);
    }

    /**
     * Delivers to the subscriber on the main thread.
     */
    public Observable<T> toMain() {
        return observable.observeOn(AndroidSchedulers.mainThread());
    }
}
