/*
 * Collects long-press gestures into the inherited collector queue. start registers this object as
 * the emitter's listener and marks the collector started, and stop removes it and clears the flag.
 * Each onLongPress call builds a LongPressEventModel from the cached context id, the current event
 * id, the current time in milliseconds and the event's raw coordinates, then enqueues it. Calling
 * start again without an intervening stop logs an error and throws.
 */
package com.meltatec.client.android.sdk.collection.collectors.gestures;

import android.view.MotionEvent;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.android.commonsdk.logging.Log;
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException;

import app.core.DataQueueService;
import app.core.CommonUtils;
import app.core.ContextIdCache;
import app.core.DebugLog;
import app.core.QueuedCollector;

public final class LongPressEventCollector extends QueuedCollector<LongPressEventModel> implements ILongPressEventListener {

    private final ContextIdCache contextIDCache;
    private final CommonUtils utils;
    private final ILongPressEventEmitter longPressEventEmitter;

    public LongPressEventCollector(
            ContextIdCache appContextIDCache,
            CommonUtils commonUtils,
            ILongPressEventEmitter gestureParser,
            DataQueueService collectorRegistry) {
        super(collectorRegistry);
        DebugLog.checkNotNullParameter(appContextIDCache, "");
        DebugLog.checkNotNullParameter(commonUtils, "");
        DebugLog.checkNotNullParameter(gestureParser, "");
        DebugLog.checkNotNullParameter(collectorRegistry, "");
        contextIDCache = appContextIDCache;
        utils = commonUtils;
        longPressEventEmitter = gestureParser;
    }

    @Override
    public final CollectorID getCollectorID() {
        return CollectorID.LongPressEvents;
    }

    @Override
    public final ConfigKeys getConfigKey() {
        return ConfigKeys.isLongPressEvents;
    }

    @Override
    public final String getFriendlyName() {
        return "longPressEvents";
    }

    @Override
    public final void start() {
        // Only the first start after construction or after stop registers the listener; a repeated
        // start falls through to the error path below.
        if (!isStarted()) {
            longPressEventEmitter.setEventListener(this);
            setStarted(true);
            return;
        }
        // A default Log is installed when none exists, so the getInstance call below has an
        // instance to use.
        if (Log.getInstance() == null) {
            Log.setInstance(new Log((byte) 0));
        }
        Log log = Log.getInstance();
        Log.Level level = Log.Level.ERROR;
        // The message is written only when the logger's minimum level admits ERROR, but the
        // exception is thrown either way.
        if (log.minLevel.isLowerOrEqual(level)) {
            log.write(level, "Long Press events collector is already started. Aborting the start operation.");
        }
        throw new InvalidOperationException("Long Press events collector is already started. Aborting the start operation.");
    }

    @Override
    public final void stop() {
        // There is no started check here, so stop may be called on a collector that is already
        // stopped.
        longPressEventEmitter.removeEventListener(this);
        setStarted(false);
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        DebugLog.checkNotNullParameter(motionEvent, "");
        // Failures inside the try are logged, not rethrown to whoever delivered the event.
        try {
            long currentEventId = getCurrentEventId();
            long currentTimeMillis = CommonUtils.getCurrentTimeMillis();
            // getRawX and getRawY give screen-relative coordinates, not coordinates relative to
            // the touched view.
            addToQueue(new LongPressEventModel(contextIDCache.getContextId(),currentEventId,currentTimeMillis,motionEvent.getRawX(),motionEvent.getRawY()));
        } catch (Throwable th) {
            if (Log.getInstance() == null) {
                Log.setInstance(new Log((byte) 0));
            }
            Log log = Log.getInstance();
            log.logError("error collecting long press event",th);
        }
    }
}
