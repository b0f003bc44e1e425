/*
 * One shared PublishSubject carries every posted event, and toObservable filters it by class.
 * Subscribers see only events posted after they subscribe, of the given type or a subtype; nothing
 * is replayed.
 */
package com.zentarix.zc.util;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: whatever is posted reaches the current subscribers of its type.
 */
public class RxBus {
    private static final RxBus sDefault = new RxBus();
    /**
     * SerializedSubject lets post be called from several threads without overlapping onNext calls.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getDefault() {
        return sDefault;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
