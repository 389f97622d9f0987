/*
 * Delivers events by reflection. publish goes through each subscriber's public methods and calls
 * every one marked Subscribe whose single parameter type accepts the event. Depending on the
 * method's threadMode, the call runs inline or is posted to the main looper.
 */
package com.meltatec.client.android.sdk.techicalServices.events;

import android.os.Handler;
import android.os.Looper;

import com.meltatec.android.commonsdk.logging.Log;

import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

import app.core.Subscribe;

/**
 * The SDK's event bus: a subscriber's methods marked {@link Subscribe} that take one argument get
 * each published event of that argument's type, on the main thread when they ask for it.
 */
public final class EventBusService {

    private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void subscribe(Object subscriber) {
        // Subscribing the same object twice has no effect, so each event reaches a subscriber once
        // per matching method.
        subscribers.addIfAbsent(subscriber);
    }

    public final void unsubscribe(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public final void publish(final Object event) {
        for (final Object subscriber : subscribers) {
            // getMethods returns only public methods, including inherited ones, so a non-public
            // handler is never found.
            for (final Method method : subscriber.getClass().getMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // Bridge methods are skipped so that a generic handler is not called twice.
                // isInstance also matches a handler that takes a supertype of the event, and a
                // null event matches none.
                if (subscribe == null || method.isBridge() || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                Runnable call = () -> invoke(subscriber, method, event);
                // Only MAIN is moved to the main thread, and only when the caller is on another
                // thread. On the main thread the handler runs at once, before publish returns.
                if (subscribe.threadMode() == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post(call);
                } else {
                    call.run();
                }
            }
        }
    }

    private static void invoke(Object subscriber, Method method, Object event) {
        try {
            method.setAccessible(true);
            method.invoke(subscriber, event);
        } catch (Exception e) {
            // Creates a Log if none exists yet, so that the error can always be logged.
            if (Log.getInstance() == null) {
                Log.setInstance(new Log((byte) 0));
            }
            Log.getInstance().logError("Failed handling " + event.getClass().getSimpleName(), e);
        }
    }
}
