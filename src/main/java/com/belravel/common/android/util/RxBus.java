/*
 * Routes events from post to the actions registered for their class through one shared subject,
 * reached through getInstance.
 */
package com.belravel.common.android.util;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: an event posted reaches every action registered for its class, on the
 * posting thread.
 */
public class RxBus {

	private static final RxBus INSTANCE = new RxBus();

	/**
	 * Serialized so that concurrent post calls reach subscribers one at a time; a PublishSubject
	 * replays nothing, so an action sees only events posted after it registered.
	 */
	private final Subject<Object, Object> bus = new SerializedSubject<Object, Object>(PublishSubject.create());

	public static RxBus getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the registration; unsubscribing from it ends it
	 */
	public <T> Subscription register(Class<T> eventClass, Action1<T> action) {
		return bus.ofType(eventClass).subscribe(action);
	}

	public void post(Object event) {
		bus.onNext(event);
	}
}
