/*
 * Empty SdkEvent that carries no data, so its type alone is what subscribers receive.
 */
package com.meltatec.client.android.sdk.backend.events;

import app.core.SdkEvent;

public final class BackendConfigurationLoadedEvent implements SdkEvent {
}
