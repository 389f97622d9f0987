/*
 * Turns application maximize and minimize notifications from the event bus into
 * ApplicationEventModel records and places them on the collector's queue through addToQueue. start
 * registers this object with EventBusService and sets the started flag, and the two handle methods
 * then run on the main thread for each event. Each handler delegates to onApplicationEvent, which
 * gathers the time, the event id and the cached context id. stop unregisters and clears the flag,
 * so a later start can subscribe again.
 */
package com.meltatec.client.android.sdk.collection.collectors.application;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.android.commonsdk.logging.Log;
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException;
import com.meltatec.client.android.sdk.events.ApplicationMaximizedEvent;
import com.meltatec.client.android.sdk.events.ApplicationMinimizingEvent;
import com.meltatec.client.android.sdk.techicalServices.events.EventBusService;

import app.core.DataQueueService;
import app.core.CommonUtils;
import app.core.ContextIdCache;
import app.core.DebugLog;
import app.core.QueuedCollector;

import app.core.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public final class ApplicationEventsCollector extends QueuedCollector<ApplicationEventModel> {
    private final ContextIdCache contextIDCache;
    private final EventBusService eventBusService;
    private final CommonUtils utils;

    public ApplicationEventsCollector(EventBusService eventBusService, ContextIdCache contextIDCache, CommonUtils utils, DataQueueService collectorRegistry) {
        super(collectorRegistry);
        DebugLog.checkNotNullParameter(eventBusService, "");
        DebugLog.checkNotNullParameter(contextIDCache, "");
        DebugLog.checkNotNullParameter(utils, "");
        DebugLog.checkNotNullParameter(collectorRegistry, "");
        this.eventBusService = eventBusService;
        this.contextIDCache = contextIDCache;
        this.utils = utils;
    }

    @Override
    public final CollectorID getCollectorID() {
        return CollectorID.ApplicationEvents;
    }

    @Override
    public final ConfigKeys getConfigKey() {
        return ConfigKeys.isApplicationEvents;
    }

    @Override
    public final String getFriendlyName() {
        return "applicationEvents";
    }

    /**
     * A maximized event records FOREGROUND and a minimizing event records BACKGROUND, and both
     * share the same capture path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handle(ApplicationMaximizedEvent event) {
        onApplicationEvent(ApplicationLocation.FOREGROUND);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handle(ApplicationMinimizingEvent event) {
        onApplicationEvent(ApplicationLocation.BACKGROUND);
    }

    /**
     * The model's fields come from three sources: the current wall-clock time, getCurrentEventId
     * from the base collector, and the context id held in contextIDCache at the moment of the
     * event.
     */
    private final void onApplicationEvent(ApplicationLocation location) {
        try {
            long timestamp = CommonUtils.getCurrentTimeMillis();
            long currentEventId = getCurrentEventId();
            ApplicationEventModel event = new ApplicationEventModel(this.contextIDCache.getContextId(), currentEventId, timestamp, location);
            addToQueue(event);
        } catch (Throwable e) {
            Log.Companion companion = Log.companion;
            // Lazily create the shared logger if none exists yet
            if (Log.getInstance() == null) {
                // The shared Log is created on first use so that error reporting works even if
                // nothing else has set it up yet.
                Log.setInstance(new Log((byte) 0));
            }
            Log instance = Log.getInstance();
            DebugLog.checkNotNull(instance);
            instance.logError("An error has occurred while collecting application events", e);
        }
    }

    @Override
    public final void start() {
        // Subscribing only when not yet started keeps the collector from being registered twice
        // and receiving each event twice.
        if (!isStarted()) {
            this.eventBusService.subscribe(this);
            setStarted(true);
            return;
        }
        Log.Companion companion = Log.companion;
        if (Log.getInstance() == null) {
            Log.setInstance(new Log((byte) 0));
        }
        Log instance = Log.getInstance();
        DebugLog.checkNotNull(instance);
        DebugLog.checkNotNullParameter("Application events collector is already started. Aborting the start operation.", "");
        // The message is written only when the logger's minimum level admits ERROR, but the
        // exception below is thrown either way, so a repeated start always fails.
        if (instance.minLevel.isLowerOrEqual(Log.Level.ERROR)) {
            instance.write(Log.Level.ERROR, "Application events collector is already started. Aborting the start operation.");
        }
        throw new InvalidOperationException("Application events collector is already started. Aborting the start operation.");
    }

    @Override
    public final void stop() {
        // Unlike start, stop does not check isStarted, and it unsubscribes and clears the flag on
        // every call.
        this.eventBusService.unsubscribe(this);
        setStarted(false);
    }
}
