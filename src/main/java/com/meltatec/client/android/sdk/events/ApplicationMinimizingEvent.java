/*
 * Marker event with no data; subscribers match on its type.
 */
package com.meltatec.client.android.sdk.events;

import app.core.IEvent;

public final class ApplicationMinimizingEvent
implements IEvent {
}
