/*
 * Turns raw accelerometer readings into buffered event records tied to the current interaction.
 * The movement threshold is read from AccelerometerCollectorSettings in the constructor and again
 * in configure. For each event, handleSensorChange measures the straight-line distance from the
 * previous reading and stores the new reading as the next baseline. When that distance reaches the
 * threshold, it passes a rounded, timestamped AccelerometerEventModel to addToBuffer. start and
 * stop keep a started flag, and a second start without an intervening stop throws.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.accelerometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;
import android.os.SystemClock;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.android.commonsdk.logging.Log;
import com.meltatec.client.android.sdk.collection.InteractionRelativeSensorEvent;
import com.meltatec.client.android.sdk.collection.SensorGateKeeper;
import com.meltatec.client.android.sdk.collection.SensorService;
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException;
import com.meltatec.client.android.sdk.events.EventsSubscriber;

import app.core.CollectorConfig;
import app.core.DataQueueService;
import app.core.CommonUtils;
import app.core.ContextIdCache;
import app.core.DataQueue;
import app.core.DebugLog;

/**
 * Collects accelerometer sensor events whose movement since the previous sample reaches the configured threshold.
 */
public final class AccelerometerCollector extends InteractionRelativeSensorEvent<AccelerometerEventModel> {

    /**
     * Minimum distance between consecutive readings for a sample to be buffered; a cached copy of
     * the setting, refreshed only in the constructor and configure.
     */
    private double threshold;

    /**
     * Previous reading on each axis; all three start at 0, so the first event is measured against
     * the origin, e.g. a resting reading of (0, 0, 9.8) gives a delta of 9.8.
     */
    private double lastX;
    private double lastY;
    private double lastZ;
    private ContextIdCache contextIDCache;
    private AccelerometerCollectorSettings accelerometerSettings;

    public AccelerometerCollector(SensorService sensorService, Handler sensorsMainLooperHandler,
                                  DataQueueService state, SensorGateKeeper gateKeeper,
                                  DataQueue commitController, CommonUtils commonUtils,
                                  EventsSubscriber eventsSubscriber,
                                  ContextIdCache contextIDCache,
                                  AccelerometerCollectorSettings accelerometerSettings) {
        super(commitController, sensorService, gateKeeper, sensorsMainLooperHandler, commonUtils,
                eventsSubscriber, accelerometerSettings, state);
        DebugLog.checkNotNull(sensorService, "");
        DebugLog.checkNotNull(sensorsMainLooperHandler, "");
        DebugLog.checkNotNull(state, "");
        DebugLog.checkNotNull(gateKeeper, "");
        DebugLog.checkNotNull(commitController, "");
        DebugLog.checkNotNull(commonUtils, "");
        DebugLog.checkNotNull(eventsSubscriber, "");
        DebugLog.checkNotNull(contextIDCache, "");
        DebugLog.checkNotNull(accelerometerSettings, "");
        this.contextIDCache = contextIDCache;
        this.accelerometerSettings = accelerometerSettings;
        threshold = accelerometerSettings.getThreshold();
    }

    @Override
    public final void handleSensorChange(SensorEvent sensorEvent) {
        DebugLog.checkNotNull(sensorEvent, "");

        float actualX = sensorEvent.values[0];
        float actualY = sensorEvent.values[1];
        float actualZ = sensorEvent.values[2];

        // Euclidean distance between this and the previous reading: from (0, 0, 9.8) to (3, 0,
        // 5.8) it is sqrt(9 + 0 + 16) = 5, which a threshold of 5 accepts because the test below
        // is >=.
        double delta = Math.sqrt(Math.pow(actualX - lastX, 2) + Math.pow(actualY - lastY, 2) + Math.pow(actualZ - lastZ, 2));

        // The baseline moves on every event, including ones below the threshold, so delta compares
        // consecutive samples rather than measuring from the last buffered one.
        lastX = (double)actualX;
        lastY = (double)actualY;
        lastZ = (double)actualZ;

        double roundedX = getUtils().roundTo((double)actualX, getSensorPrecision());
        double roundedY = getUtils().roundTo((double)actualY, getSensorPrecision());
        double roundedZ = getUtils().roundTo((double)actualZ, getSensorPrecision());

        if (delta >= threshold) {

            long currentInteraction = getCurrentEventId();

            getUtils();
            // Sensor timestamps are nanoseconds since boot; convert them to wall-clock milliseconds.
            long eventTimestamp = (System.currentTimeMillis() + (sensorEvent.timestamp / 1000000)) - SystemClock.elapsedRealtime();

            // With currentTimeMillis 1,000,000, elapsedRealtime 50,000 ms and an event timestamp
            // of 49,000,000,000 ns (49,000 ms), the timestamp stored here is 1,000,000 + 49,000 -
            // 50,000 = 999,000, one second before now.
            AccelerometerEventModel accelerometerEvent = new AccelerometerEventModel(
                contextIDCache.getContextId(),
                currentInteraction,
                eventTimestamp,
                roundedX,
                roundedY,
                roundedZ);

            addToBuffer(accelerometerEvent);
        }
    }

    @Override
    public final void configure(CollectorConfig configuration) {
        synchronized (this) {
            DebugLog.checkNotNull(configuration, "");
            super.configure(configuration);

            // Reread after super.configure so the cached threshold follows the current setting;
            // without it handleSensorChange keeps the value read at construction.
            threshold = accelerometerSettings.getThreshold();
        }
    }

    @Override
    public final CollectorID getCollectorID() {
        return CollectorID.AccelerometerEvents;
    }

    @Override
    public final ConfigKeys getConfigKey() {
        return ConfigKeys.isAccelerometerEvents;
    }

    @Override
    public final String getFriendlyName() {
        return "accelerometerEvents";
    }

    @Override
    public final String getSensorFriendlyName() {
        return "Accelerometer";
    }

    @Override
    public final int getSensorType() {
        return Sensor.TYPE_ACCELEROMETER;
    }

    @Override
    public final String getSensorTypeString() {

        String sensorTypeString = "android.sensor.accelerometer";

        // API level 19 and below report "Unavailable"; level 20 and above report the
        // android.sensor.accelerometer name.
        if (android.os.Build.VERSION.SDK_INT < 20) {
            sensorTypeString = "Unavailable";
        }

        return sensorTypeString;
    }

    @Override
    public final boolean shouldRecordSample(SensorEvent event) {

        DebugLog.checkNotNull(event, "");
        // Adds a length rule to the base check: only events with exactly three values pass,
        // matching the three indexes handleSensorChange reads.
        return super.shouldRecordSample(event)
                && event.values.length == 3;
    }

    @Override
    public final void start() {
        if (!isStarted()) {
            // The flag is set only after super.start returns, so if that call throws the collector
            // stays not started.
            super.start();
            setStarted(true);
        } else {
            String message = "Accelerometer events collector is already started. Aborting the start operation.";
            // Create the shared logger on first use.
            if (Log.getInstance() == null) {
                Log.setInstance(new Log((byte) 0));
            }
            Log log = Log.getInstance();
            // The error is written only when the logger's minimum level allows ERROR; the
            // exception below is thrown either way.
            if (log.minLevel.isLowerOrEqual(Log.Level.ERROR)) {
                log.write(Log.Level.ERROR, message);
            }
            throw new InvalidOperationException(message);
        }
    }

    @Override
    public final void stop() {
        super.stop();
        setStarted(false);
    }
}
