/*
 * Gathers collected data and sends it on one scheduled thread. Each harvest walks the registry.
 * Queued collectors are collected every time; the others only while the control board lists their
 * id as pending. Each collected id is marked completed. Rows are split into static items and
 * per-collector event rows, and one batch is sent if either is non-empty. start sets up the
 * repeat; stop cancels it and queues one last harvest.
 */
package com.meltatec.client.android.sdk.collection;

import com.meltatec.android.commonsdk.logging.Log;
import com.meltatec.client.android.sdk.backend.BackendService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.core.CollectedData;
import app.core.Collector;
import app.core.CollectorConfig;
import app.core.CollectorRegistry;
import app.core.QueuedCollector;

/**
 * Every "dataRateMsec" gathers what the collectors hold (the static ones once a session, while
 * pending; the queued ones each time) and sends it to the back end.
 */
public final class DataHarvester {

    private final CollectorRegistry collectorRegistry;
    private final CollectionControlBoard controlBoard;
    private final BackendService backendService;
    private final CollectorConfig configuration;
    /**
     * A single thread means harvests never overlap, and the final harvest queued by stop runs
     * after any harvest already running.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Null while not scheduled; only touched inside the synchronized start and stop.
     */
    private ScheduledFuture<?> schedule;

    public DataHarvester(CollectorRegistry collectorRegistry, CollectionControlBoard controlBoard,
                         BackendService backendService, CollectorConfig configuration) {
        this.collectorRegistry = collectorRegistry;
        this.controlBoard = controlBoard;
        this.backendService = backendService;
        this.configuration = configuration;
    }

    public final synchronized void start() {
        if (schedule == null) {
            // The rate is read once per start, with a floor of 100 ms: a setting of 0 or 40
            // becomes 100. Later configuration changes take effect only after stop and start.
            long rate = Math.max(configuration.getLong("dataRateMsec"), 100L);
            // The zero initial delay runs the first harvest at once. A fixed delay is counted from
            // the end of each run, so a slow send pushes the next one back.
            schedule = executor.scheduleWithFixedDelay(this::harvest, 0, rate, TimeUnit.MILLISECONDS);
        }
    }

    public final synchronized void stop() {
        if (schedule != null) {
            // cancel(false) lets a harvest already running finish its send.
            schedule.cancel(false);
            schedule = null;
        }
        // A final harvest flushes whatever is still queued; it is queued even if start never ran.
        executor.execute(this::harvest);
    }

    private void harvest() {
        try {
            Collection<?> pending = controlBoard.getPending();
            JSONArray staticItems = new JSONArray();
            JSONObject events = new JSONObject();
            for (Collector collector : collectorRegistry.collectors.values()) {
                boolean queued = collector instanceof QueuedCollector;
                if (!queued && !pending.contains(collector.getCollectorID())) {
                    continue;
                }
                Collection<CollectedData> collected = collector.collect();
                // The id is marked completed right after collect, even when the result is null, so
                // a static collector is not collected again.
                controlBoard.markCompleted(collector.getCollectorID());
                if (collected == null) {
                    continue;
                }
                JSONArray rows = new JSONArray();
                for (CollectedData data : collected) {
                    // The item's type decides where it goes, so a queued collector's static items
                    // also go into the static array.
                    if (data instanceof StaticCollectionItem) {
                        staticItems.put(data.toJSONArray());
                    } else {
                        rows.put(data.toJSONArray());
                    }
                }
                if (rows.length() > 0) {
                    // A collector with only static items adds no events key. Two collectors with
                    // the same friendly name would overwrite each other here.
                    events.put(collector.getFriendlyName(), rows);
                }
            }
            if (staticItems.length() > 0 || events.length() > 0) {
                backendService.send(staticItems, events);
            }
        } catch (Exception e) {
            if (Log.getInstance() == null) {
                Log.setInstance(new Log((byte) 0));
            }
            Log.getInstance().logError("Failed sending collected data", e);
        }
    }
}
