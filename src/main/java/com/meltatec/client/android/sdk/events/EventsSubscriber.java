package com.meltatec.client.android.sdk.events;

import com.meltatec.client.android.sdk.techicalServices.events.EventBusService;

/** Subscribes collectors to the SDK's events (such as touches) for as long as they run. */
public final class EventsSubscriber {

    private final EventBusService eventBusService;

    public EventsSubscriber(EventBusService eventBusService) {
        this.eventBusService = eventBusService;
    }

    public final void subscribe(Object subscriber) {
        eventBusService.subscribe(subscriber);
    }

    public final void unsubscribe(Object subscriber) {
        eventBusService.unsubscribe(subscriber);
    }
}
