/*
 * Queued collector that declares the mouse-events collector ID, the enableMouseEventsFeature
 * config key and the name "mouseEvents"; its start and stop overrides have empty bodies.
 */
package com.meltatec.client.android.sdk.collection.collectors.hybrid;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;

import app.core.DataQueueService;
import app.core.DebugLog;
import app.core.QueuedCollector;

public final class MouseEventsCollector extends QueuedCollector<MouseEventModel> {

    public MouseEventsCollector(DataQueueService registry) {
        super(registry);
        // Java requires super(registry) to come first, so the registry reaches QueuedCollector
        // before this null check runs.
        DebugLog.checkNotNullParameter(registry, "");
    }

    @Override
    public final CollectorID getCollectorID() {
        return CollectorID.MouseEvents;
    }

    @Override
    public final ConfigKeys getConfigKey() {
        return ConfigKeys.enableMouseEventsFeature;
    }

    @Override
    public final String getFriendlyName() {
        return "mouseEvents";
    }

    @Override
    public final void start() {
    }

    @Override
    public final void stop() {
    }
}
