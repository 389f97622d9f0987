package com.meltatec.client.android.sdk.events;

import app.core.IEvent;

/** Handles one kind of SDK event; subscribed to the SDK's event bus. */
public interface IEventHandler<T extends IEvent> {

    void handle(T event);
}
